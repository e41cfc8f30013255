/*
 * Builds a read-only summary of a stored key for JSON output, exposed through getters only. Each
 * public factory reduces its record to a public key and an optional certificate, then hands both
 * to the private factory. That factory fills the algorithm and key size from the key, and the
 * X.509 details only when there is an X.509 certificate. Fields that are never set stay null, or 0
 * for the key length.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.util.keystore.CertificateEntry;
import com.elrorio.util.keystore.KeyPairRecord;
import com.elrorio.util.keystore.PublicKeyRecord;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.util.Date;

/** JSON view of a stored key, key pair or certificate. */
public class KeyEntryDescriptor {

    private String alias;
    private String algorithm;
    /**
     * Bit size of the key's defining number; stays 0 for any key that is not RSA, DSA or EC.
     */
    private int keyLength;
    private String subject;
    private String issuer;
    private String serialNumber;
    private Date validFrom;
    private Date validTo;

    public static KeyEntryDescriptor descriptorFor(String alias, CertificateEntry entry) {
        return descriptorFor(alias, entry.getPublicKey(), entry.getCertificate());
    }

    public static KeyEntryDescriptor descriptorFor(String alias, KeyPairRecord record) {
        Certificate[] certificates = record.getCertificates();
        // Only the first certificate of the chain is described; a null or empty chain leaves all
        // certificate fields null.
        return descriptorFor(alias, record.getPublic(), certificates == null || certificates.length == 0 ? null : certificates[0]);
    }

    public static KeyEntryDescriptor descriptorFor(String alias, PublicKeyRecord record) {
        return descriptorFor(alias, record.getKey(), null);
    }

    private static KeyEntryDescriptor descriptorFor(String alias, PublicKey key, Certificate certificate) {
        KeyEntryDescriptor descriptor = new KeyEntryDescriptor();
        descriptor.alias = alias;
        descriptor.algorithm = key.getAlgorithm();
        if (key instanceof RSAKey) {
            // For RSA this is the modulus length, e.g. a 2048-bit key yields 2048.
            descriptor.keyLength = ((RSAKey) key).getModulus().bitLength();
        } else if (key instanceof DSAKey) {
            // For DSA the size is taken from the prime p of the domain parameters.
            descriptor.keyLength = ((DSAKey) key).getParams().getP().bitLength();
        } else if (key instanceof ECKey) {
            // For EC the size is the bit length of the group order, e.g. a P-256 key yields 256.
            descriptor.keyLength = ((ECKey) key).getParams().getOrder().bitLength();
        }
        // instanceof is false for null, so public-key records, which pass no certificate, skip
        // this whole block.
        if (certificate instanceof X509Certificate) {
            X509Certificate x509 = (X509Certificate) certificate;
            descriptor.subject = x509.getSubjectX500Principal().getName();
            descriptor.issuer = x509.getIssuerX500Principal().getName();
            // The serial number is written in lowercase hexadecimal without leading zeros, e.g.
            // 255 becomes "ff".
            descriptor.serialNumber = x509.getSerialNumber().toString(16);
            descriptor.validFrom = x509.getNotBefore();
            descriptor.validTo = x509.getNotAfter();
        }
        return descriptor;
    }

    public String getAlias() {
        return alias;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public String getSubject() {
        return subject;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }
}
