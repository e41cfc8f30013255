/*
 * Builds transfer settings from parsed arguments and console prompts. Host, user, password and
 * path are prompted for when absent. Size and interval are prompted for too and parsed leniently
 * into scaled longs. The timeout comes only from the arguments, and four flags come purely from
 * whether their switches are present. The constructor null-checks only host and user, so several
 * fields may be null. The option objects and texts are static, built once through xorChars and
 * decodeString, and read by index. After building the result, parse toggles the shared Guard.flag
 * according to AbstractCommand.mode as read at the start of the call.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class TransferOptions {
    private static final long MILLIS_PER_SECOND = 1000L;
    /**
     * 1024 * 1024 = 1048576, which turns a megabyte count into bytes.
     */
    private static final long BYTES_PER_MEGABYTE = 1024L * 1024L;

    private static final String[] decodedStrings = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))};

    private static final SingleOption helpOption = new SingleOption(decodedStrings[18], false);
    private static final PairOption<String> hostOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<String> userOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<String> passwordOption =
        PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<Integer> timeoutOption =
        PairOption.integerOption(decodeString(xorChars("")), false);
    private static final PairOption<Integer> maxSizeOption =
        PairOption.integerOption(decodeString(xorChars("")), false);
    private static final PairOption<Integer> intervalOption =
        PairOption.integerOption(decodeString(xorChars("")), false);
    private static final PairOption<String> pathOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final SingleOption sslOption = new SingleOption(decodedStrings[20], false);
    private static final SingleOption passiveOption = new SingleOption(decodedStrings[17], false);
    private static final SingleOption binaryOption = new SingleOption(decodedStrings[21], false);
    private static final SingleOption recursiveOption = new SingleOption(decodedStrings[19], false);

    public static final String COMMAND_NAME = decodeString(xorChars(""));

    public final String host;
    public final String user;
    public final String password;
    /**
     * A boxed Long, so an absent or unparsable value stays null instead of becoming a number.
     */
    public final Long timeoutMillis;
    public final Long maxSizeBytes;
    public final Long intervalMillis;
    public final String path;
    public final boolean ssl;
    public final boolean passive;
    public final boolean binary;
    public final boolean recursive;

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService service = CommandLineService.defaultService();
        service.parse(args, helpOption);
        return helpOption.present();
    }

    public static TransferOptions parse(Console console, String... args)
        throws InvalidArgumentsException, IOException {
        // Mode is captured before parsing, so the toggle below depends on its value when the call
        // began.
        int mode = AbstractCommand.mode;

        CommandLineService service = CommandLineService.defaultService();

        service.parse(args, hostOption, userOption, passwordOption, timeoutOption,
            maxSizeOption, intervalOption, pathOption, sslOption, passiveOption, binaryOption, recursiveOption);

        String host = hostOption.present() ? hostOption.value() : console.prompt(decodedStrings[14]);
        String user = userOption.present() ? userOption.value() : console.prompt(decodedStrings[16]);
        String password = passwordOption.present() ? passwordOption.value() : console.prompt(decodedStrings[15]);

        // No prompt exists for the timeout, so without the option it stays null. The Integer is
        // multiplied by a long, so 30 becomes 30000 as a long without int overflow.
        Long timeoutMillis = timeoutOption.present() ? timeoutOption.value() * MILLIS_PER_SECOND : null;
        // An option value of 5 gives 5 * 1048576 = 5242880 bytes. Without the option, the console
        // answer is scaled the same way, or becomes null if it is not a whole number.
        Long maxSizeBytes = maxSizeOption.present() ? Long.valueOf(maxSizeOption.value() * BYTES_PER_MEGABYTE) :
            parseScaled(console.prompt(decodedStrings[12]), BYTES_PER_MEGABYTE);
        Long intervalMillis = intervalOption.present() ? Long.valueOf(intervalOption.value() * MILLIS_PER_SECOND) :
            parseScaled(console.prompt(decodedStrings[11]), MILLIS_PER_SECOND);

        // Path is prompted for when absent but is never null-checked later.
        String path = pathOption.present() ? pathOption.value() : console.prompt(decodedStrings[13]);

        // These switches carry no value: each is true only when present and is never prompted for.
        boolean ssl = sslOption.present();
        boolean passive = passiveOption.present();
        boolean binary = binaryOption.present();
        boolean recursive = recursiveOption.present();

        TransferOptions options = new TransferOptions(host, user, password, timeoutMillis, maxSizeBytes,
            intervalMillis, path, ssl, passive, binary, recursive);
        // Flips the shared flag whenever the command mode is set.
        if (mode != 0) {
            // Each qualifying call inverts the flag, so two such calls restore its earlier value.
            Guard.flag = !Guard.flag;
        }
        return options;
    }

    /**
     * Catches any exception, so blank, non-numeric or null text gives null rather than failing.
     * For example, "12" with scale 1000 gives 12000.
     */
    private static Long parseScaled(final String text, long scale) {
        try {
            return Long.parseLong(text) * scale;
        } catch (Exception ex) {
            return null;
        }
    }

    public TransferOptions(String host, String user, String password, Long timeoutMillis, Long maxSizeBytes,
        Long intervalMillis, String path, boolean ssl, boolean passive, boolean binary, boolean recursive) {

        // Only host and user are guarded, while password, path and the three Long values may be
        // null.
        Guard.notNull(host);
        this.host = host;
        Guard.notNull(user);
        this.user = user;
        this.password = password;

        this.timeoutMillis = timeoutMillis;
        this.maxSizeBytes = maxSizeBytes;
        this.intervalMillis = intervalMillis;

        this.path = path;

        this.ssl = ssl;
        this.passive = passive;
        this.binary = binary;
        this.recursive = recursive;
    }

    @Override
    public String toString() {
        // Unset Long fields print as null, and the labels come from the text array by index, so
        // reordering it mislabels values.
        return decodedStrings[8] + this.host + '\''
            + decodedStrings[4] + this.user + '\''
            + decodedStrings[9] + this.password + '\''
            + decodedStrings[7] + this.timeoutMillis
            + decodedStrings[3] + this.maxSizeBytes
            + decodedStrings[2] + this.intervalMillis
            + decodedStrings[1] + this.path + '\''
            + decodedStrings[10] + this.ssl
            + decodedStrings[0] + this.passive
            + decodedStrings[5] + this.binary
            + decodedStrings[6] + this.recursive + '}';
    }
    // Single-character literals carry an extra fixed XOR mask.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        for (char[] c = chars; c.length < 2; c = chars) {
            if (c.length == 0) {
                return chars;
            }
            // A one-character literal is flipped with 0x10; longer or empty input is returned
            // untouched.
            chars[0] ^= 0x10;
            return chars;
        }
        return chars;
    }
// Decodes a literal with a repeating five-value XOR key.
private static String decodeString(char[] chars) {
int length = chars.length;
for (int i = 0; length > i; i++) {
// Key slots 3, 81, 56, 74 and 16 are chosen by i % 5, so index 9 uses slot 4 and XORs with 16.
switch (i % 5) {
case 0:
chars[i] ^= 3;
break;
case 1:
chars[i] ^= 81;
break;
case 2:
chars[i] ^= 56;
break;
case 3:
chars[i] ^= 74;
break;
default:
chars[i] ^= 16;
break;
}
}
// intern makes equal decoded texts share one pooled instance.
return new String(chars).intern();
}
}
