/*
 * Writes a key as PEM through Bouncy Castle's JcaPEMWriter over an ASCII writer.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;

/** Writes a public key as PEM text. */
public class PublicKeyPemWriter implements DataWriter<PublicKey> {

    public void write(PublicKey key, OutputStream output) throws IOException {
        JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(output, StandardCharsets.US_ASCII));
        writer.writeObject(key);
        // The writer is flushed, not closed, so the buffered text reaches the output while the
        // caller's stream stays open.
        writer.flush();
    }
}
