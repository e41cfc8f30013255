/*
 * A command-line option given as a name word followed by a value word, which a converter chosen by
 * the factory method turns into T. The Parser rewinds the shared iterator, finds the first
 * unclaimed word equal to the name, converts the next word and marks both as claimed. A missing
 * value word, or a missing required option, raises InvalidArgumentsException. The present flag
 * comes from SingleOption, and reset clears both it and the value.
 */
package com.elrorio.util.cli.ext;

import com.elrorio.util.ArgumentIterator;

public class PairOption<T> extends SingleOption {

    private final Converter<T> converter;

    private T value;

    private PairOption(String name, boolean required, Converter<T> converter) {
        super(name, required);
        this.converter = converter;
    }

    public static PairOption<String> stringOption(String name, boolean required) {
        return new PairOption<String>(name, required, new Converter<String>() {
            public String convert(String text) {
                return text;
            }
        });
    }

    public static PairOption<Integer> integerOption(String name, boolean required) {
        return new PairOption<Integer>(name, required, new Converter<Integer>() {
            public Integer convert(String text) throws InvalidArgumentsException {
                try {
                    // Trimmed first, so " 8 " gives 8; "eight" raises the NumberFormatException
                    // wrapped.
                    return Integer.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    throw new InvalidArgumentsException(e);
                }
            }
        });
    }

    public static PairOption<Boolean> booleanOption(String name, boolean required) {
        return new PairOption<Boolean>(name, required, new Converter<Boolean>() {
            public Boolean convert(String text) {
                // Only "true", in any case, gives true; any other word such as "yes" gives false
                // rather than an error.
                return Boolean.valueOf(text.trim());
            }
        });
    }

    public T value() {
        return value;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the value keeps an old result from surviving a parse in which the option is
        // absent.
        value = null;
    }

    private interface Converter<T> {
        T convert(String text) throws InvalidArgumentsException;
    }

    public static class Parser implements OptionParser {

        public void parse(Option option, ArgumentIterator<Argument> arguments) throws InvalidArgumentsException {
            PairOption<?> pairOption = (PairOption<?>) option;
            // Rewound so each option searches all the words, whatever earlier parsers have read.
            arguments.rewind();
            while (arguments.hasNext()) {
                Argument argument = arguments.next();
                if (!argument.parsed() && pairOption.name().equals(argument.value())) {
                    if (!arguments.hasNext())
                        throw new InvalidArgumentsException("missing value of option " + pairOption.name());
                    // The next word is taken even when it is already claimed or is itself an
                    // option name, e.g. "-a -b" gives -a the value "-b".
                    Argument valueArgument = arguments.next();
                    // Converting before marking means a failed conversion leaves both words
                    // unclaimed.
                    pairOption.set(valueArgument.value());
                    argument.setParsed();
                    valueArgument.setParsed();
                    // Only the first occurrence counts; a repeated name word stays unclaimed.
                    return;
                }
            }
            if (pairOption.required())
                throw new InvalidArgumentsException("missing option " + pairOption.name());
        }
    }

    private void set(String text) throws InvalidArgumentsException {
        value = converter.convert(text);
        setPresent();
    }
}
