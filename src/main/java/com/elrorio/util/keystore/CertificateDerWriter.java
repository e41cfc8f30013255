/*
 * Writes the certificate's encoded bytes with no length prefix, so nothing in the stream marks
 * where they end. An encoding failure is wrapped in IOException.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/** Writes a certificate in its DER encoding. */
public class CertificateDerWriter implements DataWriter<Certificate> {

    public void write(Certificate certificate, OutputStream output) throws IOException {
        try {
            output.write(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new IOException(e);
        }
    }
}
