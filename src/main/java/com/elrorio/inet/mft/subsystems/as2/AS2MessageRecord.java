package com.elrorio.inet.mft.subsystems.as2;

import java.io.Serializable;

/** The full record of an AS2 message exchanged with a trading partner. */
public class AS2MessageRecord implements Serializable {
    private String encryptionAlgorithm;
    private String signatureAlgorithm;

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }
}
