/*
 * Loads a key store and picks an entry by alias, or the first key entry when no alias is set. It
 * returns that entry's private key and certificate chain, with a public key taken from the chain's
 * first certificate. KeyPairPkcs12Reader uses it with an empty store password and a null alias.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;

/** Reads the private key and certificate chain stored under an alias (the first key entry when none is given) of a key store file. */
public class KeyStoreKeyPairReader implements DataReader<KeyPairRecord> {

    private final KeyStoreFormat format;
    private final String alias;
    /**
     * Password of the key entry itself, separate from the store password held in format; null is
     * passed on as null.
     */
    private final String keyPassword;

    public KeyStoreKeyPairReader(KeyStoreFormat format, String alias, String keyPassword) {
        this.format = format;
        this.alias = alias;
        this.keyPassword = keyPassword;
    }

    public KeyPairRecord read(InputStream input) throws IOException {
        KeyStore keyStore = format.read(input);
        try {
            String name = alias;
            Enumeration<String> aliases = keyStore.aliases();
            // Runs only when no alias was given and stops at the first key entry; when the store
            // has no key entry, name stays null.
            while (name == null && aliases.hasMoreElements()) {
                String candidate = aliases.nextElement();
                if (keyStore.isKeyEntry(candidate)) {
                    name = candidate;
                }
            }
            Key key = keyStore.getKey(name, keyPassword == null ? null : keyPassword.toCharArray());
            Certificate[] chain = keyStore.getCertificateChain(name);
            // Rejects an entry that is missing, holds a secret key, or has no certificate, because
            // the public key can only be taken from the chain; the message is the alias.
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new IOException(name);
            }
            // The constructor first sets a one-element chain from chain[0], and setCertificates
            // then replaces it with the full chain.
            KeyPairRecord record = new KeyPairRecord(new KeyPair(chain[0].getPublicKey(), (PrivateKey) key), chain[0]);
            record.setCertificates(chain);
            return record;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
