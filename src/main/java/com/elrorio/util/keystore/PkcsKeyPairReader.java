/*
 * Parses a DER private key and rebuilds the matching public key from it, so a key pair can be made
 * from a private key file alone. RSA, DSA and EC keys are handled, and any other algorithm is
 * rejected. PemKeyPairFormat also uses keyPairOf for the PKCS#8 keys it finds in PEM files.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

/** Reads a key pair from a DER private key (PKCS#8, or PKCS#1 for RSA); the public key is derived from it. */
public class PkcsKeyPairReader implements DataReader<KeyPair> {

    /**
     * Provider name for the JCA converter; null keeps the converter's default.
     */
    private final String provider;

    public PkcsKeyPairReader(String provider) {
        this.provider = provider;
    }

    public KeyPair read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        ASN1Sequence sequence = ASN1Sequence.getInstance(buffer.toByteArray());
        PrivateKeyInfo info;
        // A PKCS#1 RSA key is a sequence of 9 fields, or 10 when extra primes follow, while a
        // PKCS#8 key has 3 to 5, so the field count tells the two forms apart. PKCS#1 input is
        // wrapped in a PKCS#8 structure with the RSA algorithm ID.
        if (sequence.size() == 9 || sequence.size() == 10) {
            info = new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), RSAPrivateKey.getInstance(sequence));
        } else {
            info = PrivateKeyInfo.getInstance(sequence);
        }
        return keyPairOf(info, provider);
    }

    static KeyPair keyPairOf(PrivateKeyInfo info, String provider) throws IOException {
        AlgorithmIdentifier algorithm = info.getPrivateKeyAlgorithm();
        SubjectPublicKeyInfo publicInfo;
        if (algorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption)) {
            RSAPrivateKey key = RSAPrivateKey.getInstance(info.parsePrivateKey());
            // An RSA private key also carries the modulus and public exponent, so the public key
            // is copied from it.
            publicInfo = new SubjectPublicKeyInfo(algorithm, new RSAPublicKey(key.getModulus(), key.getPublicExponent()));
        } else if (algorithm.getAlgorithm().equals(X9ObjectIdentifiers.id_dsa)) {
            DSAParameter params = DSAParameter.getInstance(algorithm.getParameters());
            BigInteger x = ASN1Integer.getInstance(info.parsePrivateKey()).getValue();
            // The DSA public value is y = g^x mod p; for example, p = 23, g = 5 and x = 6 give y =
            // 5^6 mod 23 = 8.
            publicInfo = new SubjectPublicKeyInfo(algorithm, new ASN1Integer(params.getG().modPow(x, params.getP())));
        } else if (algorithm.getAlgorithm().equals(X9ObjectIdentifiers.id_ecPublicKey)) {
            ECPrivateKey key = ECPrivateKey.getInstance(info.parsePrivateKey());
            // The public point inside an EC private key is optional and is not computed here, so a
            // key without it is rejected with the algorithm OID as the message.
            if (key.getPublicKey() == null) {
                throw new IOException(algorithm.getAlgorithm().getId());
            }
            publicInfo = new SubjectPublicKeyInfo(algorithm, key.getPublicKey().getBytes());
        } else {
            // Any other algorithm is rejected with its OID as the message.
            throw new IOException(algorithm.getAlgorithm().getId());
        }
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        if (provider != null) {
            converter.setProvider(provider);
        }
        // The converter turns the two ASN.1 structures into JCA key objects.
        return converter.getKeyPair(new PEMKeyPair(publicInfo, info));
    }
}
