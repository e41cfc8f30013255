/*
 * Encodes a PKCS#10 certificate signing request, such as one made by KeyPairFactory.generateCsr,
 * as PEM text in ASCII on the caller's stream.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/** Writes a PKCS#10 certificate signing request as PEM text. */
public class CsrWriter implements DataWriter<PKCS10CertificationRequest> {

    public void write(PKCS10CertificationRequest request, OutputStream output) throws IOException {
        JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(output, StandardCharsets.US_ASCII));
        writer.writeObject(request);
        // The writer is only flushed, not closed, so the text reaches the stream and the stream
        // stays open for the caller to use or close.
        writer.flush();
    }
}
