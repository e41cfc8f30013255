/*
 * Gives out a new SHA-256 MessageDigest on each call, so callers never share one digest's running
 * state.
 */
package com.elrorio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The message digest the server hashes with (SHA-256). */
public final class Digests {

    private static final String ALGORITHM = "SHA-256";

    private Digests() {
    }

    public static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this case is unchecked.
            throw new IllegalStateException(e);
        }
    }
}
