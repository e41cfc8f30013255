/*
 * Parses a certificate with a CertificateFactory of the given type, taken from the named provider
 * when that is not null. Any security failure, including bad input, becomes IOException.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/** Reads one certificate from PEM text. */
public class CertificatePemReader implements DataReader<Certificate> {

    private final String type;
    private final String provider;

    public CertificatePemReader(String type, String provider) {
        this.type = type;
        this.provider = provider;
    }

    public Certificate read(InputStream input) throws IOException {
        try {
            CertificateFactory factory = provider == null ? CertificateFactory.getInstance(type) : CertificateFactory.getInstance(type, provider);
            // generateCertificate returns just the first certificate found in the stream.
            return factory.generateCertificate(input);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
