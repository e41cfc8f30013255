/*
 * Describes a key exchange as an SSH name, a JDK key pair algorithm and a digest name; it counts
 * as available only when both can be obtained.
 */
package com.elrorio.inet.ssh.protocol.transport.keyexchange;

import com.elrorio.inet.ssh.protocol.marshaling.algorithms.AlgorithmEntry;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Key exchanges of the SSH transport: a JDK key agreement and the digest it hashes with.
 */
public class ComponentKeyExchangeFactory {

    public static class Entry extends AlgorithmEntry {

        /**
         * The hash algorithm name is kept here, because AlgorithmEntry holds only the one JDK
         * name, which is used for the key agreement.
         */
        private final String digest;

        public Entry(String name, String keyAgreement, String digest) {
            super(name, keyAgreement);
            this.digest = digest;
        }

        protected boolean available() {
            // Both lookups must succeed. The key pair generator is checked first, and a missing
            // digest on its own still makes the entry unavailable.
            try {
                KeyPairGenerator.getInstance(getJceName());
                MessageDigest.getInstance(digest);
                return true;
            } catch (NoSuchAlgorithmException e) {
                return false;
            }
        }
    }
}
