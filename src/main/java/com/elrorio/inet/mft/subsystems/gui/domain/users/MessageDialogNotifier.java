/*
 * Shows a modal error dialog whose title and text come from a message bundle, then calls the given
 * callback once the user dismisses it. The bundle name and both keys are read from the strings
 * table when the class is initialized.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialogNotifier {
    private final Component parent;
    private final MessageBundle messages;

    public MessageDialogNotifier(Component parent) {
        this.parent = parent;
        this.messages = new MessageBundle(BUNDLE_NAME);
    }

    /**
     * showMessageDialog blocks until the dialog is closed, so onAcknowledged runs only afterwards;
     * a null callback fails only after the dialog was shown.
     */
    public void notifyDone(CompletionCallback callback) {
        JOptionPane.showMessageDialog(parent
           , messages.getString(MESSAGE_KEY)
           , messages.getString(TITLE_KEY)
           , JOptionPane.ERROR_MESSAGE);
        callback.onAcknowledged();
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is chosen by position mod 5: index 7 gives 7 % 5 = 2, so key 56.
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * This is declared before the constants below because static fields initialize in text order
     * and those constants index this array.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode("")
    };
    private static final String BUNDLE_NAME = strings[0];
    private static final String TITLE_KEY = strings[1];
    private static final String MESSAGE_KEY = strings[2];
}
