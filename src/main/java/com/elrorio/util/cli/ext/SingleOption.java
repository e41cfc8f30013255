/*
 * Models a command-line flag that takes no value and marks it present when it appears among the
 * arguments. The nested Parser rewinds the shared argument iterator and looks for the first
 * argument not yet consumed whose value equals the option name. On a match it sets the option
 * present and marks that argument consumed, so other parsers skip it. Parsing never clears the
 * flag, so reset() must be called before the same option is parsed again.
 */
package com.elrorio.util.cli.ext;

import com.elrorio.util.ArgumentIterator;
import com.elrorio.util.Guard;

public class SingleOption implements Option {

    private final String name;
    private final boolean required;

    private boolean present;

    /**
     * Three strings built at class load by XOR-ing each character with mask[i % 5]; toString
     * places them in the order 2, 0, 1 around the name, required and present values.
     */
    private static final String[] toStringParts;

    static
    {
        final String[] encoded = {"", "", ""};
        final int[] mask = {91, 69, 51, 123, 61};
        toStringParts = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0, length = chars.length; i < length; i++)
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            toStringParts[n] = new String(chars).intern();
        }
    }

    public SingleOption(String name, boolean required) {
        Guard.notNull(name);
        this.name = name;
        this.required = required;
    }

    public String name() {
        return name;
    }

    public boolean required() {
        return required;
    }

    public boolean present() {
        return present;
    }

    public void reset() {
        present = false;
    }

    public void setPresent() {
        present = true;
    }

    @Override
    public String toString() {
        return toStringParts[2] + name + '\'' + toStringParts[0] + required + toStringParts[1] + present + '}';
    }

    public static class Parser implements OptionParser {
        /**
         * Format template that receives the option name, built at class load with its own
         * five-value mask.
         */
        private static final String strings;

        static
        {
            final char[] chars = "".toCharArray();
            final int[] mask = {11, 16, 126, 41, 34};
            for (int i = 0, length = chars.length; i < length; i++)
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
            strings = new String(chars).intern();
        }
        /**
         * The cast means any Option that is not a SingleOption fails with ClassCastException. Only
         * the first match is consumed, so a repeated flag leaves its later copies unparsed.
         */
        public void parse(Option option, ArgumentIterator<Argument> arguments) throws InvalidArgumentsException {
            SingleOption singleOption = (SingleOption) option;
            String name = singleOption.name();
            // Rewinding makes every parse scan from the first argument, wherever earlier parsers
            // left the iterator.
            arguments.rewind();
            while (arguments.hasNext()) {
                Argument argument = arguments.next();
                if (!argument.parsed() && name.equals(argument.value())) {
                    singleOption.setPresent();
                    argument.setParsed();
                    return;
                }
            }
            // Reached only when no match was found; a non-required option is then left unchanged.
            assertRequiredOptionFound(singleOption);
        }

        private void assertRequiredOptionFound(SingleOption option) throws InvalidArgumentsException {
            if (option.required())
                throw new InvalidArgumentsException(String.format(strings, option.name()));
        }
    }
}
