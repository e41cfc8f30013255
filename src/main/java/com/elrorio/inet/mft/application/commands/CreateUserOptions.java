/*
 * Builds the settings for creating a user from command-line options, asking on the console for the
 * name, email, password and, when no template is given, the group. A static block first builds the
 * twenty texts and the option definitions by passing character arrays through prepare and then
 * decrypt. parse reads every option except help, fills the gaps, turns permission text into
 * AccessPermissions, and hands everything to the constructor, which checks that the combination is
 * usable. The option objects are static and shared, so their present() and value() results reflect
 * the most recent parse call.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.AccessPermissionsParser;
import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;
import com.elrorio.util.Guard;

import java.io.IOException;

public class CreateUserOptions {

    private static final SingleOption helpOption;

    private static final PairOption<String> nameOption;

    private static final PairOption<String> templateOption;

    private static final PairOption<String> homeOption;

    private static final PairOption<String> emailOption;

    private static final PairOption<String> passwordOption;

    private static final PairOption<String> groupOption;

    private static final PairOption<String> permissionsOption;

    private static final PairOption<String> quotaOption;

    private static final PairOption<String> commentOption;

    private static final PairOption<String> descriptionOption;

    private static final SingleOption enabledOption;

    public static final String commandName;

    public final String userName;

    public final String template;

    public final String homeDirectory;

    public final String email;

    public final String password;

    public final String group;

    public final AccessPermissions permissions;

    public final String quota;

    public final String comment;

    public final String description;

    public final boolean enabled;

    /**
     * Index 0 is the constructor's check message, 12 and 13 the password and confirmation prompts,
     * 14 to 16 the group, name and email prompts, 17 the mismatch message, 18 and 19 the help and
     * enabled option names, and 1 to 11 the toString pieces.
     */
    private static final String[] strings;

    static {
        String[] values = new String[20];
        commandName = decrypt(prepare(""));
        values[0] = decrypt(prepare(""));
        values[1] = decrypt(prepare(""));
        values[2] = decrypt(prepare(""));
        values[3] = decrypt(prepare(""));
        values[4] = decrypt(prepare(""));
        values[5] = decrypt(prepare(""));
        values[6] = decrypt(prepare(""));
        values[7] = decrypt(prepare(""));
        values[8] = decrypt(prepare(""));
        values[9] = decrypt(prepare(""));
        values[10] = decrypt(prepare(""));
        values[11] = decrypt(prepare(""));
        values[12] = decrypt(prepare(""));
        values[13] = decrypt(prepare(""));
        values[14] = decrypt(prepare(""));
        values[15] = decrypt(prepare(""));
        values[16] = decrypt(prepare(""));
        values[17] = decrypt(prepare(""));
        values[18] = decrypt(prepare(""));
        values[19] = decrypt(prepare(""));
        strings = values;
        helpOption = new SingleOption(strings[18], false);
        nameOption = PairOption.stringOption(decrypt(prepare("")), false);
        templateOption = PairOption.stringOption(decrypt(prepare("")), false);
        homeOption = PairOption.stringOption(decrypt(prepare("")), false);
        emailOption = PairOption.stringOption(decrypt(prepare("")), false);
        passwordOption = PairOption.stringOption(decrypt(prepare("")), false);
        groupOption = PairOption.stringOption(decrypt(prepare("")), false);
        permissionsOption = PairOption.stringOption(decrypt(prepare("")), false);
        quotaOption = PairOption.stringOption(decrypt(prepare("")), false);
        commentOption = PairOption.stringOption(decrypt(prepare("")), false);
        descriptionOption = PairOption.stringOption(decrypt(prepare("")), false);
        enabledOption = new SingleOption(strings[19], false);
    }

    public static boolean isHelpRequested(String[] args) throws InvalidArgumentsException {
        CommandLineService.defaultService().parse(args, helpOption);
        return helpOption.present();
    }

    public static CreateUserOptions parse(String[] args, Console console) throws InvalidArgumentsException, IOException {
        int counter = AbstractCommand.counter;
        CommandLineService.defaultService().parse(
                args,
                nameOption, templateOption,
                homeOption, emailOption,
                passwordOption, groupOption,
                permissionsOption, quotaOption,
                commentOption, descriptionOption,
                enabledOption
        );

        final String userName = nameOption.present() ? nameOption.value() : console.prompt(strings[15]);
        // Template, home, quota, comment and description are read without a presence check, so
        // whatever value() gives for an absent option is passed on as is.
        final String template = templateOption.value();
        final String homeDirectory = homeOption.value();
        final String email = emailOption.present() ? emailOption.value() : console.prompt(strings[16]);
        // A password given as an option skips the masked prompt and confirmation entirely.
        final String password = passwordOption.present() ? passwordOption.value() : promptConfirmedPassword(console);
        // A template makes the group optional: with a template and no group option the group stays
        // null instead of being asked for. Without a template it is always asked for.
        final String group = groupOption.present() ?
                groupOption.value() : (templateOption.present() ? null : console.prompt(strings[14]));
        // Permission text goes through parsePermissions. With no permissions option, a template
        // leaves them null, and without a template a new default AccessPermissions is used, so the
        // constructor's check can still pass.
        final AccessPermissions permissions =
                permissionsOption.present() ?
                        parsePermissions(permissionsOption.value()) :
                        (templateOption.present() ? null : new AccessPermissions());
        final String quota = quotaOption.value();
        final String comment = commentOption.value();
        final String description = descriptionOption.value();
        // The enabled flag is true only when its option appears; there is no option to set it
        // false explicitly.
        final boolean enabled = enabledOption.present();
        CreateUserOptions options = new CreateUserOptions(
                userName,
                template, homeDirectory,
                email, password,
                group, permissions,
                quota, comment,
                description, enabled
        );
        if (Guard.flag) {
            counter++;
            AbstractCommand.counter = counter;
        }
        return options;
    }

    /**
     * Asks for the password and its confirmation with masked input. When passwordsDiffer reports a
     * mismatch, the inner loop ends and the outer loop asks for both again.
     */
    private static String promptConfirmedPassword(Console console) throws IOException {
        int counter = AbstractCommand.counter;
        String password = "";
        String confirmPassword = "";
        while (true) {
            password = console.promptMasked(strings[12]);
            confirmPassword = console.promptMasked(strings[13]);
            while (!passwordsDiffer(password, confirmPassword, console)) {
                if (counter == 0) {
                    return password;
                }
            }
        }
    }

    /**
     * The password's own equals is called, so a null password would throw here; on a mismatch the
     * strings[17] message is printed before returning true.
     */
    private static boolean passwordsDiffer(String password, String confirmPassword, Console console) {
        boolean doNotMatch = !password.equals(confirmPassword);
        if (doNotMatch) {
            console.println(strings[17]);
        }
        return doNotMatch;
    }

    /**
     * Any exception from AccessPermissionsParser is rethrown as InvalidArgumentsException, so
     * callers handle bad permission text the same way as other bad arguments.
     */
    private static AccessPermissions parsePermissions(String permissionsText) throws InvalidArgumentsException {
        try {
            return new AccessPermissionsParser().parse(permissionsText);
        } catch (Exception e) {
            throw new InvalidArgumentsException(e);
        }
    }

    public CreateUserOptions(
            String userName,
            String template,
            String homeDirectory,
            String email,
            String password,
            String group,
            AccessPermissions permissions,
            String quota,
            String comment,
            String description,
            boolean enabled
    ) {
        Guard.notNull(userName);
        this.userName = userName;
        // Either a template or both a group and permissions must be present. For example, a
        // template with a null group and null permissions passes, while no template and a null
        // group fails with the strings[0] message.
        Guard.isTrue(
                template != null || (group != null && permissions != null), strings[0]);
        this.template = template;
        // When no home directory is given, the email text is stored in its place; this happens
        // before email itself reaches Guard.notNull.
        this.homeDirectory = homeDirectory != null ? homeDirectory : email;
        Guard.notNull(email);
        this.email = email;
        Guard.notNull(password);
        this.password = password;
        this.group = group;
        this.permissions = permissions;
        this.quota = quota;
        this.comment = comment;
        this.description = description;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Joins labelled field values in a fixed order, closing each text field with a quote and
        // ending with a brace; strings[11] and strings[6] sit next to each other between the email
        // and the group.
        return
                strings[3] + userName + '\'' + strings[9] +
                        template + '\'' + strings[10] + homeDirectory + '\'' + strings[7] + email + '\'' + strings[11] +
                        strings[6] + group + '\'' + strings[4] + permissions + strings[2] + quota + '\'' +
                        strings[8] + comment + '\'' + strings[1] + description + '\'' + strings[5] +
                        enabled + '}';
    }

    /**
     * Only a one-character input has its character XORed with 0x59; inputs of any other length
     * come back unchanged.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x59;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, cycling 21, 29, 88,
     * 70, 89; for example index 13 gives 13 % 5 = 3 and key 70. The result is interned, so equal
     * texts share one String instance.
     */
    private static String decrypt(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
