package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

/**
 * Message authentication codes of the SSH transport, carried out by JCE MACs.
 */
public class JceMacFactory {

    public static class Entry extends AlgorithmEntry {

        public Entry(String name, String algorithm) {
            super(name, algorithm);
        }

        protected boolean available() {
            try {
                Mac.getInstance(getJceName());
                return true;
            } catch (NoSuchAlgorithmException e) {
                return false;
            }
        }
    }
}
