/*
 * Gathers server settings by filling host, user, port, directory and password from the arguments
 * and prompting on the console for each one that is absent. The constructor null-checks host, user
 * and directory. The password alone may stay null, which happens when it is not given and the
 * directory equals decodedStrings[9]. The option objects and texts are static, built at class load
 * through xorChars and decodeString, and read by index.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

public class ServerOptions {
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
        decodeString(xorChars(""))};

    private static final SingleOption helpOption = new SingleOption(decodedStrings[11], false);
    private static final PairOption<String> hostOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<String> userOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<Integer> portOption = PairOption.integerOption(decodeString(xorChars("")), false);
    private static final PairOption<String> directoryOption =
        PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<String> passwordOption =
        PairOption.stringOption(decodeString(xorChars("")), false);

    public static final String COMMAND_NAME = decodeString(xorChars(""));

    public final String host;
    public final String user;
    public final int port;
    public final String directory;
    public final String password;

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService service = CommandLineService.defaultService();
        service.parse(args, helpOption);
        return helpOption.present();
    }

    public static ServerOptions parse(Console console, String... args)
        throws InvalidArgumentsException, IOException {

        CommandLineService service = CommandLineService.defaultService();

        service.parse(args, hostOption, userOption, portOption, directoryOption, passwordOption);

        // Prompts run in the order host, user, port, directory, password, and whether the password
        // prompt appears depends on the directory chosen just before it.
        String host = hostOption.present() ? hostOption.value() : console.prompt(decodedStrings[10]);
        String user = userOption.present() ? userOption.value() : console.prompt(decodedStrings[5]);
        // A non-numeric port answer throws NumberFormatException out of parse, and no range check
        // follows, so 0 or 70000 passes.
        int port = portOption.present() ? portOption.value() : Integer.parseInt(console.prompt(decodedStrings[8]));
        String directory = directoryOption.present() ? directoryOption.value() : console.prompt(decodedStrings[7]);

        // Reads as: the option value if present, else null when the directory equals
        // decodedStrings[9], else a prompt. Calling equals on the constant keeps a null directory
        // from throwing here.
        String password = passwordOption.present() ? passwordOption.value() :
            decodedStrings[9].equals(directory) ? null : console.prompt(decodedStrings[6]);

        return new ServerOptions(host, user, port, directory, password);
    }

    public ServerOptions(String host, String user, int port, String directory, String password) {
        Guard.notNull(host);
        this.host = host;
        Guard.notNull(user);
        this.user = user;

        this.port = port;
        Guard.notNull(directory);
        this.directory = directory;

        // The password is stored without a check, which allows the null that parse can produce.
        this.password = password;
    }

    @Override
    public String toString() {
        // A null password prints as null between the quotes, since string concatenation renders
        // null references that way.
        return decodedStrings[2] + this.host + '\''
            + decodedStrings[3] + this.user + '\''
            + decodedStrings[1] + this.port
            + decodedStrings[0] + this.directory + '\''
            + decodedStrings[4] + this.password + '\'' + '}';
    }
    // Single-character literals carry an extra fixed XOR mask.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        for (char[] c = chars; c.length < 2; c = chars) {
            if (c.length == 0) {
                return chars;
            }
            // A single character is flipped with 0x18, so 'x' (0x78) becomes 0x60 before
            // decodeString applies its key.
            chars[0] ^= 0x18;
            return chars;
        }
        return chars;
    }
// Decodes a literal with a repeating five-value XOR key.
private static String decodeString(char[] chars) {
int length = chars.length;
for (int i = 0; length > i; i++) {
switch (i % 5) {
case 0:
// Key slots cycle through 86, 76, 105, 92 and 24, and index 5 wraps back to slot 0.
chars[i] ^= 86;
break;
case 1:
chars[i] ^= 76;
break;
case 2:
chars[i] ^= 105;
break;
case 3:
chars[i] ^= 92;
break;
default:
chars[i] ^= 24;
break;
}
}
return new String(chars).intern();
}
}
