/*
 * Asks the user, in a modal yes/no dialog, whether to remove an account template and reports the
 * answer to a TemplateRemovalCallback. The dialog title, the message key and the bundle name are
 * read from the strings table when the class is initialized.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JOptionPane;

public class TemplateRemovalConfirmer {
    private final Component parent;
    private final MessageBundle messages;

    public TemplateRemovalConfirmer(Component parent) {
        this.parent = parent;
        this.messages = new MessageBundle(BUNDLE_NAME);
    }

    public void confirmRemoval(TemplateRemovalCallback callback, AccountTemplate template) {
        // The message is formatted with the template's name, so a null template fails here, before
        // any dialog appears.
        int result = JOptionPane.showConfirmDialog(parent, messages.format(MESSAGE_KEY, template.getName()), messages.getString(TITLE_KEY), JOptionPane.YES_NO_OPTION);
        // Only YES removes the template. NO, or closing the dialog (which returns CLOSED_OPTION),
        // leads to cancelRemoval, so exactly one callback method is called.
        if (result == JOptionPane.YES_OPTION) {
            callback.removeTemplate(template);
        } else {
            callback.cancelRemoval();
        }
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // This uses the same position mod 5 scheme with its own keys: index 9 gives 9 % 5 = 4,
            // so key 35.
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The table order fixes the constants below: index 0 is the title key, 1 the message key and 2
     * the bundle name, in a different order from MessageDialogNotifier.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode("")
    };
    private static final String TITLE_KEY = strings[0];
    private static final String MESSAGE_KEY = strings[1];
    private static final String BUNDLE_NAME = strings[2];
}
