package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;

/** Writes the private key of a key pair as DER PKCS#8. */
public class KeyPairDerWriter implements DataWriter<KeyPair> {

    public void write(KeyPair keyPair, OutputStream output) throws IOException {
        output.write(keyPair.getPrivate().getEncoded());
    }
}
