/*
 * Contract for signing a PGP public key and returning the resulting PGPPublicKey, with failures
 * reported through the nested checked SignException.
 */
package com.elrorio.pgp;

import org.bouncycastle.openpgp.PGPPublicKey;

/**
 * Enables signing of a public key.
 */
public interface KeySigner {

    PGPPublicKey sign(PGPPublicKey key) throws SignException;

    class SignException extends Exception {

        public SignException() {
            super();
        }

        public SignException(String message) {
            super(message);
        }

        public SignException(String message, Throwable cause) {
            super(message, cause);
        }

        public SignException(Throwable cause) {
            super(cause);
        }
    }
}
