/*
 * Parses host, user, an optional password, an optional date, path and an optional output format
 * from command-line arguments into final fields. The static block fills description, dateFormat
 * and an eleven-entry strings table, then builds the help option from strings[10] and six value
 * options. parse checks present() before reading the options that were created with false.
 * Password and date become null when they are absent or equal a table entry, and format falls back
 * to strings[3]. parse also reads the shared ApplicationFlags.flag and may flip Guard.flag.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;
import com.elrorio.util.InvalidValueException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagementOptions {
    private static final SingleOption helpOption;
    private static final PairOption<String> hostOption;
    private static final PairOption<String> userOption;
    private static final PairOption<String> passwordOption;
    private static final PairOption<String> dateOption;
    private static final PairOption<String> pathOption;
    private static final PairOption<String> formatOption;
    public static final String description;
    private static final String dateFormat;

    public final String host;
    public final String user;
    public final String password;
    public final Date date;
    public final String path;
    public final String format;

    private static final String[] strings;

    static {
        String[] values = new String[11];
        description = decode(toChars(""));
        dateFormat = decode(toChars(""));
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        values[4] = decode(toChars(""));
        values[5] = decode(toChars(""));
        values[6] = decode(toChars(""));
        values[7] = decode(toChars(""));
        values[8] = decode(toChars(""));
        values[9] = decode(toChars(""));
        values[10] = decode(toChars(""));
        strings = values;
        helpOption = new SingleOption(strings[10], false);
        hostOption = PairOption.stringOption(decode(toChars("")), true);
        userOption = PairOption.stringOption(decode(toChars("")), true);
        passwordOption = PairOption.stringOption(decode(toChars("")), false);
        dateOption = PairOption.stringOption(decode(toChars("")), false);
        pathOption = PairOption.stringOption(decode(toChars("")), true);
        formatOption = PairOption.stringOption(decode(toChars("")), false);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    public static ManagementOptions parse(final String... args) throws InvalidArgumentsException, IOException, InvalidValueException {
        // The flag is read before parsing; if it was true on entry, Guard.flag is inverted after
        // options has been built and just before returning.
        boolean flag = ApplicationFlags.flag;
        CommandLineService.defaultService().parse(args,
                hostOption, userOption, passwordOption, dateOption, pathOption, formatOption);

        ManagementOptions options;
        try {
            final String host = hostOption.value();
            final String user = userOption.value();
            // Null when the option is absent or its value equals strings[2]; any other value is
            // kept as given.
            String password = passwordOption.present() && !strings[2].equals(passwordOption.value()) ? passwordOption.value() : null;
            // The same rule applies with strings[0]; any other value is parsed by a new
            // SimpleDateFormat built from dateFormat, so no instance of that non-thread-safe class
            // is shared between calls.
            Date date = dateOption.present() && !strings[0].equals(dateOption.value()) ? new SimpleDateFormat(dateFormat).parse(dateOption.value()) : null;
            final String path = pathOption.value();
            final String format = formatOption.present() ? formatOption.value() : strings[3];
            options = new ManagementOptions(host, user, password, date, path, format);
        } catch (ParseException ex) {
            throw new InvalidValueException(strings[1] + dateOption.value());
        }
        if (flag) {
            Guard.flag = !Guard.flag;
        }
        return options;
    }

    public ManagementOptions(String host, String user, String password, Date date, String path, String format) {
        // host, user, path and format go through Guard.notNull; password and date, which parse may
        // set to null, are stored without a check.
        Guard.notNull(host);
        this.host = host;
        Guard.notNull(user);
        this.user = user;
        this.password = password;
        this.date = date;
        Guard.notNull(path);
        this.path = path;
        Guard.notNull(format);
        this.format = format;
    }

    @Override
    public String toString() {
        // Entries 9, 7, 5, 4, 6 and 8 come before the six fields, which appear in declaration
        // order.
        return strings[9] + host + '\'' +
                strings[7] + user + '\'' +
                strings[5] + password + '\'' +
                strings[4] + date +
                strings[6] + path + '\'' +
                strings[8] + format + '\'' +
                '}';
    }

    // Single-character strings get an extra XOR before decoding
    private static char[] toChars(String value) {
        // A fresh array, so the in-place XOR never alters the literal.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // 0x4c is 76, the key decode applies at indexes 4, 9, 14 and so on.
            chars[0] ^= 0x4c;
        }
        return chars;
    }

    // Decodes a stored string with a repeating five-value XOR key
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            // For example, index 8 gives 8 % 5 = 3 and key 109, and index 10 wraps to 0 and key
            // 44.
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] ^= key;
        }
        return new String(chars).intern();
    }
}
