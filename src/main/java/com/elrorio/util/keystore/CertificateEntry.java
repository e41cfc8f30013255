/*
 * Wraps one certificate so it can be stored under an alias and serialized with it.
 */
package com.elrorio.util.keystore;

import java.io.Serializable;
import java.security.PublicKey;
import java.security.cert.Certificate;

/** A stored certificate. */
public class CertificateEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Certificate certificate;

    public CertificateEntry(Certificate certificate) {
        this.certificate = certificate;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * The key is taken from the certificate on each call, not stored separately.
     */
    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }
}
