/*
 * Gathers the host, port and user for a user connect command, taking each from a command-line
 * option or, when it is missing, from a console prompt. The command name, the option names, the
 * prompts and the toString labels are all decoded once in the static block by prepare and then
 * decrypt. The option objects are static, so parse fills shared objects that are read back
 * straight away.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

public class UserConnectOptions {

    private static final SingleOption helpOption;

    private static final PairOption<String> hostOption;

    private static final PairOption<Integer> portOption;

    private static final PairOption<String> userOption;

    public static final String commandName;

    public final String host;

    public final int port;

    public final String user;

    private static final String[] strings;

    static {
        // The decoded values go into a local array first, and the options are built only after it
        // is published as strings. helpOption reads strings[6], so moving the option lines above
        // the assignment would read a null array.
        String[] values = new String[7];
        commandName = decrypt(prepare(""));
        values[0] = decrypt(prepare(""));
        values[1] = decrypt(prepare(""));
        values[2] = decrypt(prepare(""));
        values[3] = decrypt(prepare(""));
        values[4] = decrypt(prepare(""));
        values[5] = decrypt(prepare(""));
        values[6] = decrypt(prepare(""));
        strings = values;
        helpOption = new SingleOption(strings[6], false);
        hostOption = PairOption.stringOption(decrypt(prepare("")), false);
        portOption = PairOption.integerOption(decrypt(prepare("")), false);
        userOption = PairOption.stringOption(decrypt(prepare("")), false);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        // Parses the arguments against the help option alone.
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    public static UserConnectOptions parse(Console console, String... args) throws InvalidArgumentsException, IOException {
        // Missing values are prompted for in this order: host, then port, then user.
        CommandLineService.defaultService().parse(args, hostOption, portOption, userOption);
        final String host = hostOption.present() ? hostOption.value() : console.prompt(strings[5]);
        // A prompted port goes through Integer.parseInt, so a non-numeric answer throws
        // NumberFormatException. Neither this path nor the constructor checks the range.
        final int port =
                portOption.present() ?
                        portOption.value() :
                        Integer.parseInt(console.prompt(strings[3]));
        final String user = userOption.present() ? userOption.value() : console.prompt(strings[4]);
        return new UserConnectOptions(host, port, user);
    }

    public UserConnectOptions(String host, int port, String user) {
        // Host and user must not be null, while any int is accepted as the port.
        Guard.notNull(host);
        this.host = host;
        this.port = port;
        Guard.notNull(user);
        this.user = user;
    }

    @Override
    public String toString() {
        return strings[2] +
                host +
                '\'' + strings[1] +
                port + strings[0] +
                user + '\'' +
                '}';
    }

    private static char[] prepare(String s) {
        // Like xorChars in LoginModeOptions, a one-char string is XORed once more, here with 6,
        // before decrypt runs.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 6;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5. For example, index 9 gives 9 %
     * 5 = 4, which falls to the default key 6. The result is interned.
     */
    private static String decrypt(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
