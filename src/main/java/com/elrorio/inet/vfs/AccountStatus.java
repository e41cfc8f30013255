/*
 * Holds an immutable snapshot pairing an account name with an online flag. The account name is
 * guarded against null at construction. toString builds its text from two strings that the static
 * initializer decodes once when the class loads, placed around the name and the flag.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.Guard;
import com.elrorio.util.Exported;

@Exported
public class AccountStatus {

    private final String accountName;
    private final boolean online;
    /**
     * Filled once in the static initializer and never reassigned; toString reads index 0 and index
     * 1.
     */
    private static final String[] TEXTS;

    static {
        String[] texts = new String[2];
        texts[0] = decode("");
        texts[1] = decode("");
        TEXTS = texts;
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AccountStatus(String accountName, boolean online) {
        Guard.notNull(accountName);
        this.accountName = accountName;
        this.online = online;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        // Joins the first decoded text, the name, a single quote, the second decoded text, the
        // flag and a closing brace, in that order.
        return TEXTS[0] + accountName + '\'' + TEXTS[1] + online + '}';
    }
}
