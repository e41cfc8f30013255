/*
 * Provides readers and writers for PGP key rings, plus helpers that derive a public ring from a
 * secret ring and certify rings. Secret rings are decrypted on reading and held unprotected in
 * memory. Writing re-encrypts them only when a non-empty password is given, and signing expects
 * the signer's ring to be unprotected. All PGP operators share one Bouncy Castle provider instance
 * through decryptor and digests.
 */
package com.elrorio.util.keystore;

import com.elrorio.pgp.DefaultPgpFactory;
import com.elrorio.pgp.KeySigner;
import com.elrorio.pgp.PgpFactory;
import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.PBESecretKeyDecryptor;
import org.bouncycastle.openpgp.operator.PGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;

/** Reads, writes, converts and signs PGP key rings; secret rings are kept without protection. */
public final class PgpKeyUtil {

    private static final Provider PROVIDER = new BouncyCastleProvider();

    private PgpKeyUtil() {
    }

    /**
     * Returns the first ring that holds a secret key with the signature's issuer key ID, or null
     * when no ring does.
     */
    public static PGPSecretKeyRing findSigner(PGPSignature signature, Collection<PGPSecretKeyRing> rings) {
        for (PGPSecretKeyRing ring : rings) {
            if (ring.getSecretKey(signature.getKeyID()) != null) {
                return ring;
            }
        }
        return null;
    }

    public static DataReader<PGPPublicKeyRing> publicKeyRingReader() {
        return new DataReader<PGPPublicKeyRing>() {
            public PGPPublicKeyRing read(InputStream input) throws IOException {
                // The decoder stream accepts both ASCII-armored and binary input.
                return new PGPPublicKeyRing(PGPUtil.getDecoderStream(input), new JcaKeyFingerprintCalculator());
            }
        };
    }

    public static DataReader<PGPSecretKeyRing> secretKeyRingReader(final char[] password) {
        return new DataReader<PGPSecretKeyRing>() {
            public PGPSecretKeyRing read(InputStream input) throws IOException {
                try {
                    PGPSecretKeyRing ring = new PGPSecretKeyRing(PGPUtil.getDecoderStream(input), new JcaKeyFingerprintCalculator());
                    // Copies the ring with every secret key decrypted by the given password and
                    // stored under a null encryptor, so the returned ring is unprotected; PGP
                    // failures become an IOException.
                    return PGPSecretKeyRing.copyWithNewPassword(ring, decryptor(password), null);
                } catch (PGPException e) {
                    throw new IOException(e);
                }
            }
        };
    }

    public static DataWriter<PGPSecretKeyRing> secretKeyRingWriter(final char[] password) {
        return new DataWriter<PGPSecretKeyRing>() {
            public void write(PGPSecretKeyRing ring, OutputStream output) throws IOException {
                try {
                    PGPSecretKeyRing written = ring;
                    // The ring is expected unprotected, as secretKeyRingReader returns it, so it
                    // is opened with an empty password and re-encrypted with AES-256, using
                    // SHA-256 for key derivation. An empty password writes the ring as it is.
                    if (password.length > 0) {
                        written = PGPSecretKeyRing.copyWithNewPassword(ring, decryptor(new char[0]),
                                new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256,
                                        digests().get(HashAlgorithmTags.SHA256)).setProvider(PROVIDER).build(password));
                    }
                    written.encode(output);
                } catch (PGPException e) {
                    throw new IOException(e);
                }
            }
        };
    }

    public static DataWriter<PGPPublicKeyRing> publicKeyRingWriter() {
        return new DataWriter<PGPPublicKeyRing>() {
            public void write(PGPPublicKeyRing ring, OutputStream output) throws IOException {
                ring.encode(output);
            }
        };
    }

    /**
     * Copies the secret ring's public keys, in the order the ring lists them, into a new public
     * ring that carries no secret material.
     */
    public static PGPPublicKeyRing publicKeyRingOf(PGPSecretKeyRing ring) {
        List<PGPPublicKey> keys = new ArrayList<PGPPublicKey>();
        Iterator<PGPPublicKey> iterator = ring.getPublicKeys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return new PGPPublicKeyRing(keys);
    }

    public static PGPPublicKeyRing sign(PGPPublicKeyRing ring, PGPSecretKeyRing signer)
            throws PGPException, PgpFactory.CreationException, KeySigner.SignException {
        // Uses the signer ring's master secret key and decrypts it with an empty password, so the
        // signer ring must be unprotected.
        PGPPrivateKey privateKey = signer.getSecretKey().extractPrivateKey(decryptor(new char[0]));
        // Certifies only the ring's master public key, and insertPublicKey puts the signed copy in
        // place of the original key.
        PGPPublicKey signed = new DefaultPgpFactory().createKeySigner(privateKey).sign(ring.getPublicKey());
        return PGPPublicKeyRing.insertPublicKey(ring, signed);
    }

    private static PBESecretKeyDecryptor decryptor(char[] password) throws PGPException {
        return new JcePBESecretKeyDecryptorBuilder(digests()).setProvider(PROVIDER).build(password);
    }

    /**
     * Builds a new calculator provider on each call.
     */
    private static PGPDigestCalculatorProvider digests() throws PGPException {
        return new JcaPGPDigestCalculatorProviderBuilder().setProvider(PROVIDER).build();
    }
}
