/*
 * Base for PGP actions that work on email content: it decodes the raw message with CHARSET and
 * splits the text at the first BODY_SEPARATOR into an attachment name and the file text. Both
 * constants are restored once, at class load, by unscramble.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.util.TextUtil;

public abstract class PGPEmailAction extends PGPAction {
    protected static final String BODY_SEPARATOR;
    protected static final String CHARSET;

    protected PGPEmailAction(String name) {
        super(name);
    }

    protected String[] splitMessageData(EmailMessage mail) throws Exception {
        return splitMessageData(TextUtil.decode(mail.getMessage(), CHARSET));
    }

    /**
     * Returns {attachmentName, fileText}. The text is split only when the separator appears at
     * index 1 or later. If it is missing or at index 0, the name is null and the whole message,
     * separator included, becomes the text. For example, "a.txt" followed by the separator and
     * "body" finds it at index 5, giving "a.txt" and "body". Later separators stay in the text.
     */
    protected String[] splitMessageData(String message) throws Exception {
        int indexOfBodySeparator = message.indexOf(BODY_SEPARATOR);
        String attachmentName = indexOfBodySeparator > 0 ? message.substring(0, indexOfBodySeparator) : null;
        String fileText = indexOfBodySeparator > 0 ? message.substring(indexOfBodySeparator + BODY_SEPARATOR.length()) : message;
        return (new String[]{
                attachmentName, fileText
        });
    }

    // Restores a masked constant: every character is unmasked with a position-dependent key.
    private static String unscramble(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters by index, so index 8 gives 8 % 5 = 3 and key
            // 93.
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        return new String(chars).intern();
    }

    static {
        // Unlike the other actions, there is no single-character step before unscramble here.
        BODY_SEPARATOR = unscramble("".toCharArray());
        CHARSET = unscramble("".toCharArray());
    }
}
