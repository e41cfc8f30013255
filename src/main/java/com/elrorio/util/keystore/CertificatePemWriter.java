/*
 * Encodes a certificate as PEM text through Bouncy Castle's JCA PEM writer and puts the ASCII
 * characters onto the caller's stream.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;

/** Writes a certificate as PEM text. */
public class CertificatePemWriter implements DataWriter<Certificate> {

    public void write(Certificate certificate, OutputStream output) throws IOException {
        JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(output, StandardCharsets.US_ASCII));
        writer.writeObject(certificate);
        // The writer is flushed but never closed, so the text reaches the stream and the caller's
        // stream stays open.
        writer.flush();
    }
}
