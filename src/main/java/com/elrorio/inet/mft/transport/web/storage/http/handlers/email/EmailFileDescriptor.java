/*
 * Holds one emailed-file link: where the file lives (scheme, login, path), who it was sent to, its
 * size and expiry, and an optional file password kept only as a digest. Every setter except
 * setSize runs its value through a Guard check first, while the full constructor assigns fields
 * directly. setFilePassword stores a digest, or an empty array for no password, and
 * isAccessGranted digests a candidate the same way and compares the bytes. Equality and hashing
 * depend only on id.
 */
package com.elrorio.inet.mft.transport.web.storage.http.handlers.email;

import com.elrorio.Digests;
import com.elrorio.util.Guard;
import com.elrorio.util.Clock;
import com.elrorio.util.TextUtil;

import java.util.Arrays;
import java.util.Date;

public class EmailFileDescriptor {
    private String id;
    private String scheme;
    private String login;
    private String password;
    private String path;
    private byte[] filePasswordHash;
    private String recipient;
    private Date expirationDate;
    private long size;
    public static int counter = 0;
    private static final String hashKey = "".intern();

    public EmailFileDescriptor() {
    }

    /**
     * The id goes through setId so it is Guard-checked; every other field stays null or zero until
     * set.
     */
    public EmailFileDescriptor(String id) {
        this.setId(id);
    }

    /**
     * Assigns all fields directly without Guard checks; the file password hash is left null, so
     * the descriptor starts unprotected.
     */
    public EmailFileDescriptor(String id, String scheme, String login, String password, String path, String recipient, Date expirationDate, long size) {
        this.id = id;
        this.scheme = scheme;
        this.login = login;
        this.password = password;
        this.path = path;
        this.recipient = recipient;
        this.expirationDate = expirationDate;
        this.size = size;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        Guard.isValidString(id);
        this.id = id;
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setScheme(String scheme) {
        Guard.isValidString(scheme);
        this.scheme = scheme;
    }

    public String getLogin() {
        return this.login;
    }

    public void setLogin(String login) {
        Guard.isValidString(login);
        this.login = login;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        Guard.notNull(password);
        this.password = password;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        Guard.isValidString(path);
        this.path = path;
    }

    public byte[] getFilePasswordHash() {
        return this.filePasswordHash;
    }

    public void setFilePasswordHash(byte[] filePasswordHash) {
        Guard.notNull(filePasswordHash);
        this.filePasswordHash = filePasswordHash;
    }

    /**
     * An empty array stores an empty hash rather than a digest, which isPasswordProtected reads as
     * unprotected: new char[0] gives byte[0] and then false. A null array throws
     * NullPointerException at length.
     */
    public void setFilePassword(final char[] filePassword) {
        this.setFilePasswordHash(filePassword.length != 0 ? this.computePasswordHash(filePassword) : new byte[0]);
    }

    /**
     * Both a never-set (null) hash and an empty one mean no password.
     */
    public boolean isPasswordProtected() {
        return this.filePasswordHash != null && this.filePasswordHash.length != 0;
    }

    /**
     * When unprotected, any candidate is accepted, even an empty one. Otherwise the candidate is
     * digested with computePasswordHash and compared byte by byte.
     */
    public boolean isAccessGranted(char[] filePassword) {
        Guard.notNull(filePassword);
        return !this.isPasswordProtected() || Arrays.equals(this.filePasswordHash, this.computePasswordHash(filePassword));
    }

    public String getRecipient() {
        return this.recipient;
    }

    public void setRecipient(String recipient) {
        Guard.isValidString(recipient);
        this.recipient = recipient;
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        Guard.notNull(expirationDate);
        this.expirationDate = expirationDate;
    }

    /**
     * Strictly greater, so at exactly the expiration millisecond the descriptor still counts as
     * valid; expirationDate must have been set.
     */
    public boolean isExpired() {
        return (Clock.currentTimeMillis() > this.expirationDate.getTime());
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Exact class comparison means subclass instances are never equal; only id is compared, so id
     * must be non-null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (this.getClass() != obj.getClass())) {
            return false;
        }
        EmailFileDescriptor that = (EmailFileDescriptor) obj;
        return this.id.equals(that.id);
    }

    public int hashCode() {
        return this.id.hashCode();
    }

    /**
     * setFilePassword and isAccessGranted both go through this one method, so stored and candidate
     * digests are built with the same encoding (hashKey) and digest.
     */
    private byte[] computePasswordHash(final char[] password) {
        return Digests.getDigest().digest(TextUtil.getBytes(new String(password), hashKey));
    }
}
