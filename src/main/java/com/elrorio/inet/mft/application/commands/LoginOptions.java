/*
 * Collects login settings for a command by parsing options from the argument array and prompting
 * on the console for each one that is missing. The constructor then checks the string fields and
 * stores everything in final fields. The option objects and prompt texts are static, built once at
 * class load by passing each literal through xorChars and then decodeString. The text array is
 * read by position, so its order must stay fixed.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

public class LoginOptions {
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
        decodeString(xorChars(""))};

    private static final SingleOption helpOption = new SingleOption(decodedStrings[10], false);
    private static final PairOption<String> hostOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<String> userOption =
        PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<Integer> retriesOption =
        PairOption.integerOption(decodeString(xorChars("")), false);
    private static final PairOption<String> passwordOption = PairOption.stringOption(decodeString(xorChars("")), false);
    private static final PairOption<Boolean> secureOption =
        PairOption.booleanOption(decodeString(xorChars("")), false);
    private static final String affirmativeAnswer = decodeString(xorChars(""));

    public static final String COMMAND_NAME = decodeString(xorChars(""));

    public final String host;
    public final String user;
    public final int retries;
    public final String password;
    public final boolean secure;

    /**
     * Parses only against the help option, so the result says just whether that flag appears.
     */
    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService service = CommandLineService.defaultService();
        service.parse(args, helpOption);
        return helpOption.present();
    }

    public static LoginOptions parse(Console console, String... args)
        throws InvalidArgumentsException, IOException {

        CommandLineService service = CommandLineService.defaultService();

        service.parse(args, hostOption, userOption, retriesOption, passwordOption, secureOption);

        // Each field takes the parsed option and prompts only when it is absent, so prompts come
        // in the order host, user, retries, password, secure.
        String host = hostOption.present() ? hostOption.value() : console.prompt(decodedStrings[4]);
        String user = userOption.present() ? userOption.value() : console.prompt(decodedStrings[1]);
        // A non-numeric answer makes Integer.parseInt throw NumberFormatException, which leaves
        // parse unchecked.
        int retries = retriesOption.present() ? retriesOption.value() :
            Integer.parseInt(console.prompt(decodedStrings[3]));
        String password = passwordOption.present() ? passwordOption.value() : console.prompt(decodedStrings[2]);
        // Only an answer equal to affirmativeAnswer gives true; any other text, including a null
        // answer, gives false because equals is called on the constant.
        boolean secure = secureOption.present() ? secureOption.value() :
            affirmativeAnswer.equals(console.prompt(decodedStrings[0]));

        return new LoginOptions(host, user, retries, password, secure);
    }

    /**
     * Host, user and password go through Guard.notNull, while retries takes any value, including
     * zero or a negative number.
     */
    public LoginOptions(String host, String user, int retries, String password, boolean secure) {
        Guard.notNull(host);
        this.host = host;
        Guard.notNull(user);
        this.user = user;
        this.retries = retries;

        Guard.notNull(password);
        this.password = password;
        this.secure = secure;
    }

    @Override
    public String toString() {
        // Labels are picked from the text array by index and each string value is closed with a
        // quote, so reordering the array changes which label precedes which value.
        return decodedStrings[7] + this.host + '\''
            + decodedStrings[6] + this.user + '\''
            + decodedStrings[9] + this.retries
            + decodedStrings[5] + this.password + '\''
            + decodedStrings[8] + this.secure + '}';
    }
    // Single-character literals carry an extra fixed XOR mask.
    private static char[] xorChars(String s) {
        // The loop body runs at most once: an empty array returns unchanged, a one-character array
        // has its char flipped with 0x20, and longer arrays skip the loop. For example, 'a' (0x61)
        // becomes 'A' (0x41).
        char[] chars = s.toCharArray();
        for (char[] c = chars; c.length < 2; c = chars) {
            if (c.length == 0) {
                return chars;
            }
            chars[0] ^= 0x20;
            return chars;
        }
        return chars;
    }
// Decodes a literal with a repeating five-value XOR key.
private static String decodeString(char[] chars) {
// Position i uses key slot i % 5, so index 7 takes slot 2 and is XORed with 10. The change happens
// in place on the fresh array from toCharArray.
int length = chars.length;
for (int i = 0; length > i; i++) {
switch (i % 5) {
case 0:
chars[i] ^= 64;
break;
case 1:
chars[i] ^= 120;
break;
case 2:
chars[i] ^= 10;
break;
case 3:
chars[i] ^= 28;
break;
default:
chars[i] ^= 32;
break;
}
}
return new String(chars).intern();
}
}
