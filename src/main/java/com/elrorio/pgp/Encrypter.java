/*
 * Contract for PGP encryption in three forms: file to file, a whole byte array held in memory, and
 * stream to stream. Every form reports failure through the nested checked EncryptionException,
 * which offers the usual message and cause constructors.
 */
package com.elrorio.pgp;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Enables encryption of data using PGP.
 */
public interface Encrypter {

    void encrypt(File source, File destination) throws EncryptionException;

    byte[] encrypt(byte[] data) throws EncryptionException;

    void encrypt(InputStream source, OutputStream destination) throws EncryptionException;

    class EncryptionException extends Exception {

        public EncryptionException() {
            super();
        }

        public EncryptionException(String message) {
            super(message);
        }

        public EncryptionException(String message, Throwable cause) {
            super(message, cause);
        }

        public EncryptionException(Throwable cause) {
            super(cause);
        }
    }
}
