/*
 * Loads a key store through the given format and returns the certificate chain stored under the
 * alias, or under the first alias the store lists when no alias is set. An entry that holds only a
 * certificate yields a one-element array.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

/** Reads the certificate chain stored under an alias (the first entry when none is given) of a key store file. */
public class KeyStoreCertificateReader implements DataReader<Certificate[]> {

    private final KeyStoreFormat format;
    private final String alias;

    public KeyStoreCertificateReader(KeyStoreFormat format, String alias) {
        this.format = format;
        this.alias = alias;
    }

    public Certificate[] read(InputStream input) throws IOException {
        KeyStore keyStore = format.read(input);
        try {
            // Without an alias, the first listed entry is used whatever its kind; an empty store
            // makes nextElement throw NoSuchElementException.
            String name = alias != null ? alias : keyStore.aliases().nextElement();
            Certificate[] chain = keyStore.getCertificateChain(name);
            if (chain != null) {
                return chain;
            }
            Certificate certificate = keyStore.getCertificate(name);
            if (certificate == null) {
                // When the alias has neither a chain nor a certificate, the exception message is
                // the alias name.
                throw new IOException(name);
            }
            return new Certificate[]{certificate};
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
