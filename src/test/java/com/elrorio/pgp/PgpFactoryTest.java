/*
 * Exercises DefaultPgpFactory's encrypter, decrypter, signers and key signer, plus PgpKeystore and
 * its codec, using one RSA key generated for the whole class. All tests share the public ring, the
 * passphrase-protected secret ring and the extracted private key. Encryption uses the public key,
 * decryption uses the secret ring and passphrase, and signing uses the private key. Passing the
 * public ring to createDecrypter makes the decrypter verify a signature.
 */
package com.elrorio.pgp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import com.elrorio.util.io.DataCodec;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class PgpFactoryTest {

    /**
     * Protects the secret ring; both the extraction of privateKey and every decrypter need this
     * same passphrase.
     */
    private static final char[] PASSPHRASE = "secret".toCharArray();
    private static final byte[] DATA = "hello, pgp".getBytes(StandardCharsets.UTF_8);

    private static PgpFactory factory;
    private static PGPPublicKeyRing publicRing;
    private static PGPSecretKeyRing secretRing;
    private static PGPPrivateKey privateKey;

    /**
     * Runs once for the class, so every test shares one key pair and the static fields are only
     * read afterwards.
     */
    @BeforeClass
    public static void generateKeys() throws Exception {
        factory = new DefaultPgpFactory();
        // Naming the BC provider requires Bouncy Castle to be registered with the JCA before this
        // line, otherwise getInstance throws.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "BC");
        generator.initialize(1024);
        PGPKeyPair keyPair = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, generator.generateKeyPair(), new Date());
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
        PGPKeyRingGenerator rings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, keyPair,
                "test@example.com", sha1, null, null,
                new JcaPGPContentSignerBuilder(keyPair.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256),
                new JcePBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, sha1).setProvider("BC").build(PASSPHRASE));
        publicRing = rings.generatePublicKeyRing();
        secretRing = rings.generateSecretKeyRing();
        // The private key is unlocked once here, so the signing tests need no passphrase.
        privateKey = secretRing.getSecretKey().extractPrivateKey(
                new JcePBESecretKeyDecryptorBuilder().setProvider("BC").build(PASSPHRASE));
    }

    @Test
    public void encryptsSignsDecryptsAndVerifies() throws Exception {
        // With a private key and a hash name, the output is signed as well as encrypted. With all
        // three flags true it is ASCII-armored, as the header check shows.
        Encrypter encrypter = factory.createEncrypter(publicRing.getPublicKey(), privateKey, "SHA256", true, true, true);
        byte[] encrypted = encrypter.encrypt(DATA);
        assertTrue(new String(encrypted, StandardCharsets.US_ASCII).startsWith("-----BEGIN PGP MESSAGE-----"));
        assertArrayEquals(DATA, factory.createDecrypter(secretRing, PASSPHRASE, publicRing).decrypt(encrypted));
    }

    @Test
    public void streamsWithoutSignatureArmorOrCompression() throws Exception {
        // No signing key, an empty hash name and all flags false: the data is only encrypted, and
        // it goes through the stream API instead of byte arrays.
        Encrypter encrypter = factory.createEncrypter(publicRing.getPublicKey(), null, "", false, false, false);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        encrypter.encrypt(new ByteArrayInputStream(DATA), encrypted);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        // A null public ring means no signature is checked, so the unsigned message decrypts.
        factory.createDecrypter(secretRing, PASSPHRASE, null)
                .decrypt(new ByteArrayInputStream(encrypted.toByteArray()), decrypted);
        assertArrayEquals(DATA, decrypted.toByteArray());
        try {
            // Given a public ring, the decrypter demands a signature, so the same unsigned message
            // now fails.
            factory.createDecrypter(secretRing, PASSPHRASE, publicRing).decrypt(encrypted.toByteArray());
            fail("unsigned message must not verify");
        } catch (Decrypter.DecryptionException expected) {
            // expected
        }
    }

    @Test(expected = Decrypter.DecryptionException.class)
    public void wrongPassphraseFails() throws Exception {
        byte[] encrypted = factory.createEncrypter(publicRing.getPublicKey(), null, "", true, true, true).encrypt(DATA);
        // A wrong passphrase cannot unlock the secret key, and the failure surfaces as
        // DecryptionException.
        factory.createDecrypter(secretRing, "wrong".toCharArray(), null).decrypt(encrypted);
    }

    @Test(expected = Decrypter.DecryptionException.class)
    public void tamperedSignedMessageFails() throws Exception {
        byte[] encrypted = factory.createEncrypter(publicRing.getPublicKey(), privateKey, "SHA256", false, true, false).encrypt(DATA);
        // Flipping one bit 30 bytes before the end corrupts the signed and encrypted data, which
        // must then be rejected.
        encrypted[encrypted.length - 30] ^= 1;
        factory.createDecrypter(secretRing, PASSPHRASE, publicRing).decrypt(encrypted);
    }

    @Test
    public void signsData() throws Exception {
        // An empty hash name is accepted, and passing true gives armored output.
        byte[] signed = factory.createSigner(privateKey, "").process(DATA, true);
        assertTrue(signed.length > 0);
        assertTrue(new String(signed, StandardCharsets.US_ASCII).startsWith("-----BEGIN PGP MESSAGE-----"));
        // Unarmored output is still longer than the input because it carries the data together
        // with the signature.
        assertTrue(factory.createSigner(privateKey, "SHA512").process(DATA, false).length > DATA.length);
    }

    @Test
    public void certifiesKey() throws Exception {
        // Signing the public key with its own private key adds one more certification for the user
        // id.
        PGPPublicKey signed = factory.createKeySigner(privateKey).sign(publicRing.getPublicKey());
        Iterator<PGPSignature> signatures = signed.getSignaturesForID("test@example.com");
        int count = 0;
        while (signatures.hasNext()) {
            signatures.next();
            count++;
        }
        // The count is two: the self-certification made by the ring generator plus the one just
        // added.
        assertEquals(2, count);
    }

    @Test
    public void keystoreFindsKeysAndEmptyKeystoreRoundTrips() throws Exception {
        PgpKeystore keystore = new PgpKeystore(new HashMap<String, PGPPublicKeyRing>(),
                new HashMap<String, PGPSecretKeyRing>());
        keystore.getPublicKeys().put("a", publicRing);
        keystore.getSecretKeys().put("a", secretRing);
        // Both lookups find their key by alias once the rings have been put into the keystore's
        // maps.
        assertNotNull(keystore.findEncryptionKey("a"));
        assertNotNull(keystore.findSigningKey("a"));

        DataCodec<PgpKeystore> codec = new PGPKeystoreCodec();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty keystore encodes and decodes to one with no aliases of either kind.
        codec.write(new PgpKeystore(new HashMap<String, PGPPublicKeyRing>(), new HashMap<String, PGPSecretKeyRing>()),
                out);
        PgpKeystore read = codec.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(0, read.getPublicAliases().length);
        assertEquals(0, read.getSecretAliases().length);
    }
}
