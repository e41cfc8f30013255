/*
 * Pairs an SSH cipher name with a JCE transformation, and counts the pair as available only when
 * this JDK can build a Cipher for it.
 */
package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Ciphers of the SSH transport, carried out by JCE ciphers.
 */
public class JceEncryptionFactory {

    public static class Entry extends AlgorithmEntry {

        public Entry(String name, String transformation) {
            super(name, transformation);
        }

        /**
         * Probes with Cipher.getInstance. A missing algorithm, mode or padding raises a
         * GeneralSecurityException, which means unavailable; the cipher that was built is
         * discarded.
         */
        protected boolean available() {
            try {
                Cipher.getInstance(getJceName());
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }
}
