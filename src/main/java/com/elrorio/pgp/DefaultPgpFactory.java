/*
 * Creates OpenPGP encrypters, decrypters, signers, verifiers and key signers on BouncyCastle's JCA
 * operators, and registers the BouncyCastle provider when the class loads. Encryption layers the
 * packets from the outside in: optional ASCII armor, then an AES-256 packet whose session key is
 * encrypted to one public key, then optional ZIP compression, then the literal data, which
 * writeLiteral wraps in a one-pass signature when given a key. Decryption walks the same layers
 * back. It unlocks the first recipient key found in the secret key ring with the passphrase and
 * writes out the literal bytes. It then checks integrity and, when a verifying key ring is given,
 * the signature. Generators are closed innermost first so that every packet is terminated.
 */
package com.elrorio.pgp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPOnePassSignature;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

/**
 * {@link PgpFactory} backed by BouncyCastle's JCA operators.
 */
public class DefaultPgpFactory implements PgpFactory {

    /**
     * Provider name passed to every operator builder; the static block makes sure a provider under
     * this name is installed.
     */
    private static final String PROVIDER = "BC";
    /**
     * 65536 bytes. It serves both as the copy buffer and as the buffer that lets the packet
     * generators write partial-length packets without knowing the total size.
     */
    private static final int BUFFER_SIZE = 1 << 16;

    static {
        // Adds BouncyCastleProvider only when no provider named "BC" is present, so loading the
        // class never installs a second one.
        if (Security.getProvider(PROVIDER) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * Only the recipient key is required. A null signing key gives an unsigned message, and
     * hashAlgorithm maps the signature algorithm name, falling back to SHA-256.
     */
    public Encrypter createEncrypter(PGPPublicKey publicKey, PGPPrivateKey signingKey, String signatureAlgoName,
                                     boolean armor, boolean integrityProtect, boolean compress)
            throws CreationException {
        if (publicKey == null) {
            throw new CreationException("Public key is required");
        }
        return new DefaultEncrypter(publicKey, signingKey, hashAlgorithm(signatureAlgoName), armor,
                integrityProtect, compress);
    }

    public Decrypter createDecrypter(PGPSecretKeyRing secretKeyring, char[] passphrase, PGPPublicKeyRing verifyingKey)
            throws CreationException {
        if (secretKeyring == null) {
            throw new CreationException("Secret key ring is required");
        }
        // A null passphrase becomes an empty array, so the secret key decryptor always receives
        // one; a given array is kept by reference, not copied.
        return new DefaultDecrypter(secretKeyring, passphrase == null ? new char[0] : passphrase, verifyingKey);
    }

    public Signer createSigner(PGPPrivateKey privateKey, String algorithm) throws CreationException {
        if (privateKey == null) {
            throw new CreationException("Private key is required");
        }
        // The algorithm name is mapped the same way as for the encrypter, so an unknown name signs
        // with SHA-256.
        return new DefaultSigner(privateKey, hashAlgorithm(algorithm));
    }

    public Verifier createVerifier(PGPPublicKeyRing verifyingKeyRing) throws CreationException {
        if (verifyingKeyRing == null) {
            throw new CreationException("Public key ring is required");
        }
        // The verifier only holds the ring; a null ring is refused here.
        return new DefaultVerifier(verifyingKeyRing);
    }

    public KeySigner createKeySigner(PGPPrivateKey signingKey) throws CreationException {
        if (signingKey == null) {
            throw new CreationException("Signing key is required");
        }
        // This key makes every certification the key signer produces, always with SHA-256.
        return new DefaultKeySigner(signingKey);
    }

    /**
     * Trims the name, upper-cases it with Locale.ROOT so the default locale cannot change the
     * result, and removes hyphens, then compares it with four names. For example, " sha-512 "
     * becomes "SHA512" and maps to SHA512, while null, "MD5" or any other name falls through to
     * SHA256.
     */
    static int hashAlgorithm(String name) {
        if (name != null) {
            String normalized = name.trim().toUpperCase(Locale.ROOT).replace("-", "");
            if ("SHA1".equals(normalized)) {
                return HashAlgorithmTags.SHA1;
            }
            if ("SHA256".equals(normalized)) {
                return HashAlgorithmTags.SHA256;
            }
            if ("SHA384".equals(normalized)) {
                return HashAlgorithmTags.SHA384;
            }
            if ("SHA512".equals(normalized)) {
                return HashAlgorithmTags.SHA512;
            }
        }
        return HashAlgorithmTags.SHA256;
    }

    private static PGPSignatureGenerator signatureGenerator(PGPPrivateKey key, int hashAlgorithm, int type)
            throws PGPException {
        // The signature's public-key algorithm is read from the private key's own public key
        // packet, so callers choose only the hash.
        PGPSignatureGenerator generator = new PGPSignatureGenerator(new JcaPGPContentSignerBuilder(
                key.getPublicKeyPacket().getAlgorithm(), hashAlgorithm).setProvider(PROVIDER));
        // init binds the signature type, binary document or certification, and the key before any
        // data is fed in.
        generator.init(type, key);
        return generator;
    }

    /**
     * Writes a literal data packet, wrapped in a one-pass signature when a key is given.
     */
    private static void writeLiteral(InputStream source, OutputStream out, PGPPrivateKey key, int hashAlgorithm)
            throws IOException, PGPException {
        PGPSignatureGenerator generator = null;
        if (key != null) {
            generator = signatureGenerator(key, hashAlgorithm, PGPSignature.BINARY_DOCUMENT);
            // The one-pass header goes before the literal packet so a reader can hash the content
            // while streaming it and check the trailing signature at the end.
            generator.generateOnePassVersion(false).encode(out);
        }
        PGPLiteralDataGenerator literalGenerator = new PGPLiteralDataGenerator();
        // Binary literal packet with the console file name and the current time as its date; the
        // buffer makes it write partial-length chunks.
        OutputStream literalOut = literalGenerator.open(out, PGPLiteralData.BINARY, PGPLiteralData.CONSOLE,
                new Date(), new byte[BUFFER_SIZE]);
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Copies until read returns -1. Each chunk goes into the literal packet and, when signing,
        // into the signature hash, so the signature covers exactly the literal content.
        while ((read = source.read(buffer)) > 0) {
            literalOut.write(buffer, 0, read);
            if (generator != null) {
                generator.update(buffer, 0, read);
            }
        }
        // Closing the literal generator ends the literal packet. The signature packet must follow
        // it, giving the one-pass, literal, signature order that readMessage expects.
        literalGenerator.close();
        if (generator != null) {
            generator.generate().encode(out);
        }
    }

    /**
     * Close that accepts null and drops IOException. The file methods call it in finally after an
     * explicit close inside the try, so a failed close on success is still reported, while cleanup
     * after an error does not mask the first exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static final class DefaultEncrypter implements Encrypter {

        private final PGPPublicKey publicKey;
        /**
         * Null means no signature packets are written.
         */
        private final PGPPrivateKey signingKey;
        private final int hashAlgorithm;
        /**
         * armor wraps the output in ASCII armor, integrityProtect adds a modification detection
         * packet, and compress adds a ZIP layer.
         */
        private final boolean armor;
        private final boolean integrityProtect;
        private final boolean compress;

        DefaultEncrypter(PGPPublicKey publicKey, PGPPrivateKey signingKey, int hashAlgorithm, boolean armor,
                         boolean integrityProtect, boolean compress) {
            this.publicKey = publicKey;
            this.signingKey = signingKey;
            this.hashAlgorithm = hashAlgorithm;
            this.armor = armor;
            this.integrityProtect = integrityProtect;
            this.compress = compress;
        }

        /**
         * Opens the source and creates or truncates the destination, then delegates to the stream
         * form. The output is closed inside the try so that a close failure becomes an
         * EncryptionException. An EncryptionException from the stream form passes through
         * unchanged, and both files are still closed.
         */
        public void encrypt(File source, File destination) throws EncryptionException {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);
                encrypt(in, out);
                out.close();
            } catch (IOException e) {
                throw new EncryptionException(e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        /**
         * In-memory form: encrypts the whole array into a growing buffer and returns its bytes.
         */
        public byte[] encrypt(byte[] data) throws EncryptionException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            encrypt(new ByteArrayInputStream(data), out);
            return out.toByteArray();
        }

        public void encrypt(InputStream source, OutputStream destination) throws EncryptionException {
            try {
                // When armoring, every layer writes through the ArmoredOutputStream wrapped around
                // the caller's stream.
                OutputStream target = armor ? new ArmoredOutputStream(destination) : destination;
                // AES-256 with a fresh SecureRandom for the session key; the integrity flag adds
                // the modification detection code that DefaultDecrypter checks.
                PGPEncryptedDataGenerator encryptedGenerator = new PGPEncryptedDataGenerator(
                        new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                                .setWithIntegrityPacket(integrityProtect)
                                .setSecureRandom(new SecureRandom())
                                .setProvider(PROVIDER));
                // Exactly one recipient: the session key is encrypted only to this public key.
                encryptedGenerator.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(publicKey)
                        .setProvider(PROVIDER));
                // Opening with a buffer writes partial-length packets, so the plaintext size is
                // not needed beforehand.
                OutputStream encryptedOut = encryptedGenerator.open(target, new byte[BUFFER_SIZE]);
                PGPCompressedDataGenerator compressedGenerator = null;
                OutputStream body = encryptedOut;
                if (compress) {
                    compressedGenerator = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
                    body = compressedGenerator.open(encryptedOut);
                }
                // The literal data, signed when a signing key was given, goes into the innermost
                // layer.
                writeLiteral(source, body, signingKey, hashAlgorithm);
                // Layers close innermost first: compressed, then encrypted, then armor. Closing an
                // outer layer first would leave the inner packets unterminated.
                if (compressedGenerator != null) {
                    compressedGenerator.close();
                }
                encryptedGenerator.close();
                if (armor) {
                    // Only the armor wrapper is closed here, to write its trailer; the caller's
                    // destination is flushed below and is not closed directly by this method.
                    target.close();
                }
                destination.flush();
            } catch (IOException | PGPException e) {
                throw new EncryptionException(e);
            }
        }
    }

    private static final class DefaultDecrypter implements Decrypter {

        private final PGPSecretKeyRing secretKeyring;
        /**
         * Unlocks whichever secret key matches a recipient; it is never null, since
         * createDecrypter substitutes an empty array.
         */
        private final char[] passphrase;
        /**
         * Optional ring; when it is null, signatures in the message are neither checked nor
         * required.
         */
        private final PGPPublicKeyRing verifyingKey;

        DefaultDecrypter(PGPSecretKeyRing secretKeyring, char[] passphrase, PGPPublicKeyRing verifyingKey) {
            this.secretKeyring = secretKeyring;
            this.passphrase = passphrase;
            this.verifyingKey = verifyingKey;
        }

        /**
         * Follows the same open, delegate and close pattern as the file encrypter, with
         * DecryptionException.
         */
        public void decrypt(File source, File destination) throws DecryptionException {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);
                decrypt(in, out);
                out.close();
            } catch (IOException e) {
                throw new DecryptionException(e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        public byte[] decrypt(byte[] data) throws DecryptionException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            decrypt(new ByteArrayInputStream(data), out);
            return out.toByteArray();
        }

        public void decrypt(InputStream source, OutputStream destination) throws DecryptionException {
            try {
                // getDecoderStream accepts armored or binary input; leading packets that are not
                // an encrypted data list are skipped.
                JcaPGPObjectFactory factory = new JcaPGPObjectFactory(PGPUtil.getDecoderStream(source));
                Object object = factory.nextObject();
                while (object != null && !(object instanceof PGPEncryptedDataList)) {
                    object = factory.nextObject();
                }
                // Input that holds no encrypted data list fails here.
                if (object == null) {
                    throw new DecryptionException("No encrypted data found");
                }
                PGPPublicKeyEncryptedData encrypted = null;
                PGPPrivateKey privateKey = null;
                Iterator<PGPEncryptedData> candidates = ((PGPEncryptedDataList) object).getEncryptedDataObjects();
                // Stops at the first public-key packet whose key ID is in the secret ring;
                // password-based packets and recipients missing from the ring are passed over. A
                // wrong passphrase makes extractPrivateKey throw PGPException, which is wrapped
                // below.
                while (privateKey == null && candidates.hasNext()) {
                    PGPEncryptedData candidate = candidates.next();
                    if (candidate instanceof PGPPublicKeyEncryptedData) {
                        PGPPublicKeyEncryptedData data = (PGPPublicKeyEncryptedData) candidate;
                        PGPSecretKey secretKey = secretKeyring.getSecretKey(data.getKeyID());
                        if (secretKey != null) {
                            privateKey = secretKey.extractPrivateKey(
                                    new JcePBESecretKeyDecryptorBuilder().setProvider(PROVIDER).build(passphrase));
                            encrypted = data;
                        }
                    }
                }
                // No recipient of the message matched a key in the ring.
                if (privateKey == null) {
                    throw new DecryptionException("No matching secret key found");
                }
                // Decrypts the session key with the private key and returns the stream of
                // plaintext packets.
                InputStream clear = encrypted.getDataStream(
                        new JcePublicKeyDataDecryptorFactoryBuilder().setProvider(PROVIDER).build(privateKey));
                // readMessage writes plaintext to the destination as it reads, so the integrity
                // and signature checks below run after the data has reached the destination.
                boolean verified = readMessage(new JcaPGPObjectFactory(clear), destination);
                // verify is called only after readMessage has read the clear stream to its end;
                // messages without an integrity packet skip this check.
                if (encrypted.isIntegrityProtected() && !encrypted.verify()) {
                    throw new DecryptionException("Integrity check failed");
                }
                // With a verifying ring, the message must carry a signature that verified, so an
                // unsigned message is rejected; without a ring, any signature is ignored.
                if (verifyingKey != null && !verified) {
                    throw new DecryptionException("Signature verification failed");
                }
                destination.flush();
            } catch (IOException | PGPException e) {
                throw new DecryptionException(e);
            }
        }

        /**
         * Walks the packets of the decrypted stream and returns true only when a signature
         * matching the chosen one-pass entry verified.
         */
        private boolean readMessage(JcaPGPObjectFactory factory, OutputStream destination)
                throws IOException, PGPException {
            PGPOnePassSignature onePass = null;
            boolean verified = false;
            Object message = factory.nextObject();
            while (message != null) {
                if (message instanceof PGPCompressedData) {
                    // A compressed packet replaces the factory with one over its decompressed
                    // contents, so the loop goes on with the packets inside it.
                    factory = new JcaPGPObjectFactory(((PGPCompressedData) message).getDataStream());
                } else if (message instanceof PGPOnePassSignatureList) {
                    PGPOnePassSignatureList list = (PGPOnePassSignatureList) message;
                    // Picks the first one-pass entry whose key ID is in the verifying ring and
                    // prepares it with that public key; with no ring, or no match, nothing is
                    // hashed.
                    for (int i = 0; verifyingKey != null && onePass == null && i < list.size(); i++) {
                        PGPPublicKey key = verifyingKey.getPublicKey(list.get(i).getKeyID());
                        if (key != null) {
                            onePass = list.get(i);
                            onePass.init(new JcaPGPContentVerifierBuilderProvider().setProvider(PROVIDER), key);
                        }
                    }
                } else if (message instanceof PGPLiteralData) {
                    InputStream in = ((PGPLiteralData) message).getInputStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    // Plaintext is copied out and hashed for the chosen one-pass entry in the same
                    // pass.
                    while ((read = in.read(buffer)) > 0) {
                        destination.write(buffer, 0, read);
                        if (onePass != null) {
                            onePass.update(buffer, 0, read);
                        }
                    }
                } else if (message instanceof PGPSignatureList) {
                    PGPSignatureList signatures = (PGPSignatureList) message;
                    // Only a signature whose key ID equals the chosen entry's is checked, and a
                    // bad one throws. With no chosen entry the list is ignored. For example, a
                    // message signed by a key missing from the ring leaves this method returning
                    // false, and decrypt then rejects it when a ring was given.
                    for (int i = 0; onePass != null && i < signatures.size(); i++) {
                        PGPSignature signature = signatures.get(i);
                        if (signature.getKeyID() == onePass.getKeyID()) {
                            if (!onePass.verify(signature)) {
                                throw new PGPException("Signature verification failed");
                            }
                            verified = true;
                        }
                    }
                }
                message = factory.nextObject();
            }
            return verified;
        }
    }

    private static final class DefaultSigner implements Signer {

        private final PGPPrivateKey privateKey;
        private final int hashAlgorithm;

        DefaultSigner(PGPPrivateKey privateKey, int hashAlgorithm) {
            this.privateKey = privateKey;
            this.hashAlgorithm = hashAlgorithm;
        }

        /**
         * Builds a signed, unencrypted message in memory: one-pass header, literal packet and
         * signature, armored when asked. Closing out writes the armor trailer, or does nothing for
         * the plain byte buffer, before the bytes are taken. Failures come back as
         * Encrypter.EncryptionException.
         */
        public byte[] process(byte[] data, boolean armor) throws Encrypter.EncryptionException {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                OutputStream out = armor ? new ArmoredOutputStream(bytes) : bytes;
                writeLiteral(new ByteArrayInputStream(data), out, privateKey, hashAlgorithm);
                out.close();
                return bytes.toByteArray();
            } catch (IOException | PGPException e) {
                throw new Encrypter.EncryptionException(e);
            }
        }
    }

    private static final class DefaultVerifier implements Verifier {

        /**
         * Holds only the public key ring passed to createVerifier; its getter is package-private.
         */
        private final PGPPublicKeyRing verifyingKeyRing;

        DefaultVerifier(PGPPublicKeyRing verifyingKeyRing) {
            this.verifyingKeyRing = verifyingKeyRing;
        }

        PGPPublicKeyRing getVerifyingKeyRing() {
            return verifyingKeyRing;
        }
    }

    private static final class DefaultKeySigner implements KeySigner {

        private final PGPPrivateKey signingKey;

        DefaultKeySigner(PGPPrivateKey signingKey) {
            this.signingKey = signingKey;
        }

        /**
         * Adds one SHA-256 certification per user ID, each binding that ID to the key.
         * addCertification returns a new key with the signature added, so result accumulates the
         * certifications across the loop.
         */
        public PGPPublicKey sign(PGPPublicKey key) throws SignException {
            try {
                PGPPublicKey result = key;
                boolean certified = false;
                Iterator<String> userIds = key.getUserIDs();
                while (userIds.hasNext()) {
                    String userId = userIds.next();
                    PGPSignatureGenerator generator = signatureGenerator(signingKey, HashAlgorithmTags.SHA256,
                            PGPSignature.DEFAULT_CERTIFICATION);
                    result = PGPPublicKey.addCertification(result, userId, generator.generateCertification(userId, key));
                    certified = true;
                }
                // A key with no user IDs gets a single direct-key signature instead, so the
                // returned key always carries at least one new signature from the signing key.
                if (!certified) {
                    PGPSignatureGenerator generator = signatureGenerator(signingKey, HashAlgorithmTags.SHA256,
                            PGPSignature.DIRECT_KEY);
                    result = PGPPublicKey.addCertification(result, generator.generateCertification(key));
                }
                return result;
            } catch (PGPException e) {
                throw new SignException(e);
            }
        }
    }
}
