/*
 * Gets a CertificateFactory of the given type, from the named provider when one is given. It
 * returns every certificate the factory parses from the stream as an array. Security failures such
 * as an unknown type or provider or a bad encoding become IOException.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

/** Reads a certificate or a certificate chain from its DER encoding. */
public class CertificateDerReader implements DataReader<Certificate[]> {

    private final String type;
    private final String provider;

    public CertificateDerReader(String type, String provider) {
        this.type = type;
        this.provider = provider;
    }

    public Certificate[] read(InputStream input) throws IOException {
        try {
            CertificateFactory factory = provider == null ? CertificateFactory.getInstance(type) : CertificateFactory.getInstance(type, provider);
            Collection<? extends Certificate> certificates = factory.generateCertificates(input);
            // A stream with no certificates gives an empty array.
            return certificates.toArray(new Certificate[certificates.size()]);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
