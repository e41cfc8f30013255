/*
 * Holds a key pair with its certificate chain. The pair is fixed once built, while the chain can
 * be replaced, as KeyStoreKeyPairReader does after construction.
 */
package com.elrorio.util.keystore;

import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

/** A stored key pair with its certificate chain. */
public class KeyPairRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final KeyPair keyPair;
    private Certificate[] certificates;

    public KeyPairRecord(KeyPair keyPair, Certificate certificate) {
        this.keyPair = keyPair;
        // A null certificate gives an empty chain rather than null, so the array is empty and
        // never null until setCertificates stores something else.
        this.certificates = certificate == null ? new Certificate[0] : new Certificate[]{certificate};
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public PublicKey getPublic() {
        return keyPair.getPublic();
    }

    public PrivateKey getPrivate() {
        return keyPair.getPrivate();
    }

    /**
     * Returns the stored array itself, so changing its elements changes this record.
     */
    public Certificate[] getCertificates() {
        return certificates;
    }

    public void setCertificates(Certificate[] certificates) {
        this.certificates = certificates;
    }
}
