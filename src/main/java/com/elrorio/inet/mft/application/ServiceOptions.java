/*
 * Parses host, port, username, timeout, directory and password from command-line arguments into
 * final fields. The static block fills description and a seven-entry strings table, then builds
 * the help option from strings[6] and six value options, so the table must exist first.
 * isHelpRequested parses only the help option, while parse parses the six value options and reads
 * each one back. parse also reads the shared ApplicationFlags.flag on entry and may overwrite it,
 * depending on Guard.flag.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;
import com.elrorio.util.InvalidValueException;

import java.io.IOException;

public class ServiceOptions {

    private static final SingleOption helpOption;
    private static final PairOption<String> hostOption;
    private static final PairOption<Integer> portOption;
    private static final PairOption<String> usernameOption;
    private static final PairOption<Integer> timeoutOption;
    private static final PairOption<String> directoryOption;
    private static final PairOption<String> passwordOption;
    public static final String description;

    public final String host;
    public final int port;
    public final String username;
    public final int timeout;
    public final String directory;
    public final String password;

    private static final String[] strings;

    static {
        String[] values = new String[7];
        description = decode(toChars(""));
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        values[4] = decode(toChars(""));
        values[5] = decode(toChars(""));
        values[6] = decode(toChars(""));
        strings = values;
        helpOption = new SingleOption(strings[6], false);
        hostOption = PairOption.stringOption(decode(toChars("")), true);
        portOption = PairOption.integerOption(decode(toChars("")), true);
        usernameOption = PairOption.stringOption(decode(toChars("")), true);
        timeoutOption = PairOption.integerOption(decode(toChars("")), true);
        directoryOption = PairOption.stringOption(decode(toChars("")), true);
        passwordOption = PairOption.stringOption(decode(toChars("")), true);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    public static ServiceOptions parse(final String... args) throws InvalidArgumentsException, IOException, InvalidValueException {
        // Captured before parsing. If Guard.flag is true once options is built,
        // ApplicationFlags.flag is set to the opposite of this captured value, not of its current
        // one.
        boolean flag = ApplicationFlags.flag;
        CommandLineService.defaultService().parse(args,
                hostOption, portOption, usernameOption, timeoutOption, directoryOption, passwordOption);

        final String host = hostOption.value();
        // port and timeout are unboxed from Integer, so each needs a parsed value or the unboxing
        // throws NullPointerException.
        final int port = portOption.value();
        final String username = usernameOption.value();
        final int timeout = timeoutOption.value();
        final String directory = directoryOption.value();
        final String password = passwordOption.value();

        ServiceOptions options = new ServiceOptions(host, port, username, timeout, directory, password);
        if (Guard.flag) {
            ApplicationFlags.flag = !flag;
        }
        return options;
    }

    public ServiceOptions(String host, int port, String username, int timeout, String directory, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.timeout = timeout;
        this.directory = directory;
        this.password = password;
    }

    @Override
    public String toString() {
        // Entries 5, 2, 4, 0, 1 and 3 are interleaved with the fields, and password is left out.
        return strings[5] + host + '\'' +
                strings[2] + port +
                strings[4] + username + '\'' +
                strings[0] + timeout +
                strings[1] + directory + '\'' +
                strings[3] +
                '}';
    }

    // Single-character strings get an extra XOR before decoding
    private static char[] toChars(String value) {
        // A fresh array, so the XOR in decode never alters the literal.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // 0x31 is 49, the same key decode uses at indexes 4, 9, 14 and so on.
            chars[0] ^= 0x31;
        }
        return chars;
    }

    // Decodes a stored string with a repeating five-value XOR key
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is chosen by position mod 5: index 3 gives 116, and index 5 wraps to 0 and
            // gets 39.
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] ^= key;
        }
        // Interned, so equal results share one pooled String.
        return new String(chars).intern();
    }
}
