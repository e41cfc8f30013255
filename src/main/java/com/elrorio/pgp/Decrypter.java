/*
 * Contract for PGP decryption in three forms: file to file, a whole byte array held in memory, and
 * stream to stream. Every form reports failure through the nested checked DecryptionException,
 * which offers the usual message and cause constructors.
 */
package com.elrorio.pgp;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Enables decryption of data using PGP.
 */
public interface Decrypter {

    void decrypt(File source, File destination) throws DecryptionException;

    byte[] decrypt(byte[] data) throws DecryptionException;

    void decrypt(InputStream source, OutputStream destination) throws DecryptionException;

    class DecryptionException extends Exception {

        public DecryptionException() {
            super();
        }

        public DecryptionException(String message) {
            super(message);
        }

        public DecryptionException(String message, Throwable cause) {
            super(message, cause);
        }

        public DecryptionException(Throwable cause) {
            super(cause);
        }
    }
}
