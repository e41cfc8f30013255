/*
 * Parses host, port, username and password from command-line arguments and keeps them in public
 * final fields. The static block runs first: it fills description and the strings table, then
 * builds the help option from strings[4] and the four value options. isHelpRequested and parse
 * each give their own set of options to the default CommandLineService and then read those options
 * back. toString joins entries of the table with the field values.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.InvalidValueException;

import java.io.IOException;

public class ConnectionOptions {

    private static final SingleOption helpOption;
    private static final PairOption<String> hostOption;
    private static final PairOption<Integer> portOption;
    private static final PairOption<String> usernameOption;
    private static final PairOption<String> passwordOption;
    public static final String description;

    public final String host;
    public final int port;
    public final String username;
    public final String password;

    private static final String[] strings;

    static {
        // The table must be complete and assigned to strings before helpOption reads strings[4],
        // so the order of these statements matters.
        String[] values = new String[5];
        description = decode(toChars(""));
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        values[4] = decode(toChars(""));
        strings = values;
        helpOption = new SingleOption(strings[4], false);
        hostOption = PairOption.stringOption(decode(toChars("")), true);
        portOption = PairOption.integerOption(decode(toChars("")), true);
        usernameOption = PairOption.stringOption(decode(toChars("")), true);
        passwordOption = PairOption.stringOption(decode(toChars("")), true);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    /**
     * Each option is read right after parsing; port is unboxed from Integer to int, so it needs a
     * parsed value or the unboxing throws NullPointerException.
     */
    public static ConnectionOptions parse(final String... args) throws InvalidArgumentsException, IOException, InvalidValueException {
        CommandLineService.defaultService().parse(args,
                hostOption, portOption, usernameOption, passwordOption);
        final String host = hostOption.value();
        final int port = portOption.value();
        final String username = usernameOption.value();
        final String password = passwordOption.value();
        return new ConnectionOptions(host, port, username, password);
    }

    public ConnectionOptions(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    @Override
    public String toString() {
        // Table entries are used in the order 0, 3, 2, 1 between the fields, and password is not
        // part of the text.
        return strings[0] + host + '\'' +
                strings[3] + port +
                strings[2] + username + '\'' +
                strings[1] +
                '}';
    }

    // Single-character strings get an extra XOR before decoding
    private static char[] toChars(String value) {
        // toCharArray returns a fresh array, so the in-place XOR here and in decode never changes
        // the literal.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // 0x71 is 113, the same key decode uses at index 4, but this char sits at index 0 and
            // then also gets key 66.
            chars[0] ^= 0x71;
        }
        return chars;
    }

    // Decodes a stored string with a repeating five-value XOR key
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is chosen by position mod 5: index 7 gives 7 % 5 = 2 and key 47, and index 9
            // gives 4 and key 113.
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] ^= key;
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

}
