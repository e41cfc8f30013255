/*
 * Bundles a key store type, an optional provider name and the store password, so one object can
 * both load and save stores of that kind. KeyStoreCertificateReader and KeyStoreKeyPairReader load
 * their stores through it.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/** Reads and writes a key store file of one type, protected by a password. */
public class KeyStoreFormat implements DataReader<KeyStore>, DataWriter<KeyStore> {

    private final String type;
    private final String provider;
    private final String password;

    public KeyStoreFormat(String type, String provider, String password) {
        this.type = type;
        this.provider = provider;
        this.password = password;
    }

    public KeyStore read(InputStream input) throws IOException {
        try {
            // A null provider leaves the choice of provider to the platform's search for the type.
            KeyStore keyStore = provider == null ? KeyStore.getInstance(type) : KeyStore.getInstance(type, provider);
            // A null password is passed on as null, so load skips the integrity check; a null
            // input stream creates an empty store instead of reading one.
            keyStore.load(input, password == null ? null : password.toCharArray());
            return keyStore;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void write(KeyStore keyStore, OutputStream output) throws IOException {
        try {
            // Saves with the same password used for loading, and wraps store failures in an
            // IOException.
            keyStore.store(output, password == null ? null : password.toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
