/*
 * Generates a fresh key pair with Bouncy Castle and wraps it in an OpenPGP secret key ring with
 * one user ID and no passphrase. A DSA key becomes a master key for signing and certifying, and a
 * new ElGamal subkey is added for encryption. Any other key becomes a single master key flagged
 * for certifying, signing and encryption. Self-signatures hash with SHA-256, and the key flags go
 * into the hashed subpackets.
 */
package com.elrorio.util.keystore;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.interfaces.DSAPublicKey;
import java.util.Date;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.agreement.DHStandardGroups;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ElGamalParameterSpec;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;

/** Generates unprotected PGP secret key rings: an RSA key, or a DSA signing key with an ElGamal encryption subkey. */
public final class PgpKeyRingFactory {

    /**
     * Passed explicitly to each generator and PGP operator, so Bouncy Castle need not be
     * registered with the platform.
     */
    private static final Provider PROVIDER = new BouncyCastleProvider();

    private PgpKeyRingFactory() {
    }

    /**
     * type and length go straight to a Bouncy Castle KeyPairGenerator, for example DSA with 2048;
     * for DSA, length also selects the ElGamal group.
     */
    public static PGPSecretKeyRing ringFor(String type, int length, String userId) throws GeneralSecurityException, PGPException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(type, PROVIDER);
        generator.initialize(length);
        KeyPair keyPair = generator.generateKeyPair();
        Date now = new Date();
        // Only a DSA public key selects the DSA plus ElGamal layout, and every other key is tagged
        // RSA_GENERAL.
        boolean dsa = keyPair.getPublic() instanceof DSAPublicKey;
        JcaPGPKeyPair master = new JcaPGPKeyPair(dsa ? PublicKeyAlgorithmTags.DSA : PublicKeyAlgorithmTags.RSA_GENERAL, keyPair, now);

        PGPSignatureSubpacketGenerator masterPackets = new PGPSignatureSubpacketGenerator();
        // The flags are not marked critical. DSA can only sign, so a DSA master key gets just the
        // certify and sign flags, and the encryption flags go to the subkey.
        masterPackets.setKeyFlags(false, dsa ? KeyFlags.CERTIFY_OTHER | KeyFlags.SIGN_DATA
                : KeyFlags.CERTIFY_OTHER | KeyFlags.SIGN_DATA | KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
        // The SHA-1 calculator computes the secret key checksum, and the null encryptor at the end
        // leaves the secret keys unprotected. The signer matches the master key's algorithm and
        // hashes with SHA-256.
        PGPKeyRingGenerator ringGenerator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId,
                new JcaPGPDigestCalculatorProviderBuilder().setProvider(PROVIDER).build().get(HashAlgorithmTags.SHA1),
                masterPackets.generate(), null,
                new JcaPGPContentSignerBuilder(master.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256).setProvider(PROVIDER),
                null);
        if (dsa) {
            DHParameters group = groupFor(length);
            KeyPairGenerator elGamal = KeyPairGenerator.getInstance("ElGamal", PROVIDER);
            // The ElGamal key reuses fixed published group parameters instead of generating new
            // ones, so only the private exponent is random.
            elGamal.initialize(new ElGamalParameterSpec(group.getP(), group.getG()));
            PGPSignatureSubpacketGenerator subkeyPackets = new PGPSignatureSubpacketGenerator();
            subkeyPackets.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
            // The subkey gets the same creation time as the master key.
            ringGenerator.addSubKey(new JcaPGPKeyPair(PublicKeyAlgorithmTags.ELGAMAL_ENCRYPT, elGamal.generateKeyPair(), now),
                    subkeyPackets.generate(), null);
        }
        return ringGenerator.generateSecretKeyRing();
    }

    /**
     * Maps a key length to the standard Diffie-Hellman group of that size; 2048 and any unlisted
     * length, for example 512, get the 2048-bit group.
     */
    private static DHParameters groupFor(int length) {
        switch (length) {
            case 1024:
                return DHStandardGroups.rfc2409_1024;
            case 1536:
                return DHStandardGroups.rfc3526_1536;
            case 3072:
                return DHStandardGroups.rfc3526_3072;
            case 4096:
                return DHStandardGroups.rfc3526_4096;
            default:
                return DHStandardGroups.rfc3526_2048;
        }
    }
}
