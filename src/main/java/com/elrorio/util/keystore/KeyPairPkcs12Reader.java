package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;

/** Reads the first key pair of a PKCS#12 file that has an empty password. */
public class KeyPairPkcs12Reader implements DataReader<KeyPair> {

    private final String provider;

    public KeyPairPkcs12Reader(String provider) {
        this.provider = provider;
    }

    public KeyPair read(InputStream input) throws IOException {
        return new KeyStoreKeyPairReader(new KeyStoreFormat("PKCS12", provider, ""), null, "").read(input).getKeyPair();
    }
}
