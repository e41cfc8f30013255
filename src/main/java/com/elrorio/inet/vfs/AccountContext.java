/*
 * Holds an account, the groups it belongs to and the file system it may use, passing each argument
 * through Guard.notNull before storing it in a final field. The toString text is assembled from
 * three pieces that are decoded once, when the class is initialised.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.Guard;

import java.util.Collection;

/**
 * {@code AccountContext} ties together an {@code Account}, the groups it is assigned to
 * and the file system available to it.
 */
public class AccountContext {

    public final Account                 account;
    /**
     * Only the reference is stored, so later changes the caller makes to this collection show
     * through here.
     */
    public final Collection<Group>       groups;
    public final VfsFileSystem provider;

    // pieces of the toString() text, XOR-encoded in the class file
    private static final String[] TO_STRING_PARTS = { decode(""), decode(""), decode("") };

    public AccountContext(Account account, Collection<Group> groups, VfsFileSystem provider) {
        Guard.notNull(account);
        this.account = account;
        Guard.notNull(groups);
        this.groups = groups;
        Guard.notNull(provider);
        this.provider = provider;
    }

    /**
     * Character i is XORed with one of five fixed keys chosen by i % 5, so the key pattern repeats
     * every five characters; for example, index 7 uses the case 2 key. Because XOR undoes itself,
     * the same routine both encodes and decodes.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // The pieces are used out of array order: piece 1 comes first, piece 2 follows the
        // account, piece 0 follows the groups, and the closing brace is appended as a literal.
        return TO_STRING_PARTS[1] + account + TO_STRING_PARTS[2] + groups + TO_STRING_PARTS[0] + provider + '}';
    }
}
