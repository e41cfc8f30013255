/*
 * Parses the connect command's host and port from command-line arguments, asking on the console
 * for any that are absent. The static block builds every text and option definition before any
 * method runs, by passing a character array through prepare and then decrypt. isHelpRequested
 * parses only the help option, while parse handles only host and port. The option objects are
 * static and shared, so what present() and value() report comes from the parse call just made on
 * them.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

public class ConnectOptions {

    private static final SingleOption helpOption;

    private static final PairOption<String> hostOption;

    private static final PairOption<Integer> portOption;

    public static final String commandName;

    public final String host;

    public final int port;

    /**
     * Texts used by the methods: index 4 is the help option name, 3 and 2 are the host and port
     * prompts, and 0 and 1 are pieces of toString.
     */
    private static final String[] strings;

    static {
        String[] values = new String[5];
        commandName = decrypt(prepare(""));
        values[0] = decrypt(prepare(""));
        values[1] = decrypt(prepare(""));
        values[2] = decrypt(prepare(""));
        values[3] = decrypt(prepare(""));
        values[4] = decrypt(prepare(""));
        strings = values;
        helpOption = new SingleOption(strings[4], false);
        hostOption = PairOption.stringOption(decrypt(prepare("")), false);
        portOption = PairOption.integerOption(decrypt(prepare("")), false);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    public static ConnectOptions parse(Console console, String... args) throws InvalidArgumentsException, IOException {
        CommandLineService.defaultService().parse(args, hostOption, portOption);
        // An absent host option is replaced by the console answer to the strings[3] prompt.
        final String host = hostOption.present() ? hostOption.value() : console.prompt(strings[3]);
        // The prompted port text goes through Integer.parseInt, so a non-numeric answer throws
        // NumberFormatException rather than InvalidArgumentsException.
        final int port =
                portOption.present() ?
                        portOption.value() :
                        Integer.parseInt(console.prompt(strings[2]));
        return new ConnectOptions(host, port);
    }

    public ConnectOptions(String host, int port) {
        Guard.notNull(host);
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return strings[0] + host + '\'' + strings[1] + port + '}';
    }

    /**
     * Only a one-character input has its character XORed with 0x5d; inputs of any other length
     * come back unchanged.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, cycling 86, 18, 38,
     * 36, 93; for example index 7 gives 7 % 5 = 2 and key 38. The result is interned, so equal
     * texts share one String instance.
     */
    private static String decrypt(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
