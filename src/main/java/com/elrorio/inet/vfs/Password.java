/*
 * Keeps a password as the SHA-256 hash of its UTF-8 bytes, together with the time it was last set
 * and a history list. The char-array constructor and setPassword hash the password and restamp the
 * date. The copy constructor builds an independent copy.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.CharBuffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Password implements Serializable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private byte[] hash;
    private Date creationDate;
    /**
     * Raw list. setPassword never adds to it, so only setHistory or callers holding the returned
     * list change it.
     */
    private List history;

    public Password(char[] password) {
        this.history = new ArrayList();
        setPassword(password);
    }

    /**
     * The hash array and the date are duplicated, and the list is a new list of the same elements.
     * Later changes to one object therefore leave the other alone, except through shared list
     * elements.
     */
    public Password(Password rhs) {
        this.hash = rhs.hash != null ? rhs.hash.clone() : null;
        this.creationDate = rhs.creationDate != null ? new Date(rhs.creationDate.getTime()) : null;
        this.history = rhs.history != null ? new ArrayList(rhs.history) : new ArrayList();
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public void setPassword(char[] password) {
        this.hash = digest(password);
        this.creationDate = new Date();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public List getHistory() {
        return history;
    }

    public void setHistory(List history) {
        this.history = history;
    }

    private static byte[] digest(char[] password) {
        // The intermediate byte array is zeroed in the finally block, whether or not digesting
        // succeeds.
        ByteBuffer encoded = UTF_8.encode(CharBuffer.wrap(password));
        byte[] bytes = new byte[encoded.remaining()];
        encoded.get(bytes);
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is reached only on a broken
            // runtime.
            throw new IllegalStateException(e);
        } finally {
            Arrays.fill(bytes, (byte) 0);
        }
    }
}
