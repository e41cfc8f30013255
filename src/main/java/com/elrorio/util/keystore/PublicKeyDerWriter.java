package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PublicKey;

/** Writes a public key as a DER X.509 SubjectPublicKeyInfo. */
public class PublicKeyDerWriter implements DataWriter<PublicKey> {

    public void write(PublicKey key, OutputStream output) throws IOException {
        output.write(key.getEncoded());
    }
}
