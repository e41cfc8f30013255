/*
 * Creates key pairs, self-signed X.509 v3 certificates for them, and PKCS#10 signing requests from
 * a stored record's first certificate. The certificate and the request are both signed with the
 * pair's own private key through signerFor, which builds a SHA-256 signature algorithm name from
 * the key's algorithm. A certificate's subject and issuer are the same name, built only from the
 * parts that are neither null nor empty.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.Clock;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/** Generates key pairs, self-signed certificates and certificate signing requests. */
public final class KeyPairFactory {

    private KeyPairFactory() {
    }

    /**
     * Uses the platform's default provider for the algorithm, and passes length as the key size,
     * for example 2048 for RSA.
     */
    public static KeyPair generateKeyPair(String type, int length) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(type);
        generator.initialize(length);
        return generator.generateKeyPair();
    }

    public static Certificate generateCertificate(KeyPair keyPair, int days, String commonName, String organizationUnit,
                                                  String organization, String locality, String state, String country)
            throws GeneralSecurityException, IOException {
        // Parts are added country first and common name last, and this order is the order of the
        // parts in the encoded name.
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        addPart(builder, BCStyle.C, country);
        addPart(builder, BCStyle.ST, state);
        addPart(builder, BCStyle.L, locality);
        addPart(builder, BCStyle.O, organization);
        addPart(builder, BCStyle.OU, organizationUnit);
        addPart(builder, BCStyle.CN, commonName);
        X500Name name = builder.build();
        long now = Clock.currentTimeMillis();
        // The name is passed as both issuer and subject, which makes the certificate self-signed.
        // Serial number and start date come from one clock reading, and the end date adds the
        // days; for example, days = 365 adds 31,536,000,000 ms.
        JcaX509v3CertificateBuilder certificateBuilder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now), new Date(now + TimeUnit.DAYS.toMillis(days)), name, keyPair.getPublic());
        return new JcaX509CertificateConverter().getCertificate(certificateBuilder.build(signerFor(keyPair)));
    }

    /**
     * The subject comes from the record's first certificate, so the record needs at least one
     * certificate and it must be X.509 for the cast. The request is signed with the record's own
     * private key.
     */
    public static PKCS10CertificationRequest generateCsr(KeyPairRecord record) throws GeneralSecurityException, IOException {
        X509Certificate certificate = (X509Certificate) record.getCertificates()[0];
        return new JcaPKCS10CertificationRequestBuilder(certificate.getSubjectX500Principal(), record.getPublic())
                .build(signerFor(record.getKeyPair()));
    }

    private static void addPart(X500NameBuilder builder, ASN1ObjectIdentifier part, String value) {
        if (value != null && !value.isEmpty()) {
            builder.addRDN(part, value);
        }
    }

    /**
     * The name is SHA256with plus the key algorithm; for example, RSA gives SHA256withRSA, and EC
     * becomes SHA256withECDSA. A name the provider cannot build fails in build and is rethrown as
     * an IOException.
     */
    private static ContentSigner signerFor(KeyPair keyPair) throws IOException {
        String algorithm = keyPair.getPrivate().getAlgorithm();
        try {
            return new JcaContentSignerBuilder("SHA256with" + (algorithm.equals("EC") ? "ECDSA" : algorithm)).build(keyPair.getPrivate());
        } catch (OperatorCreationException e) {
            throw new IOException(e);
        }
    }
}
