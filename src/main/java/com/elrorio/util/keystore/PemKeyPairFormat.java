/*
 * Reads a private key from any of four PEM forms Bouncy Castle parses (plain or encrypted OpenSSL
 * key pairs, and plain or encrypted PKCS#8) and turns it into a key pair. For PKCS#8 input, the
 * public key is rebuilt by PkcsKeyPairReader.keyPairOf. Writing emits only the private key,
 * encrypted when the password array is not empty. The same password array serves both reading and
 * writing.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Provider;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/** Reads and writes a key pair as an OpenSSL PEM private key, encrypted when the password is not empty. */
public class PemKeyPairFormat implements DataReader<KeyPair>, DataWriter<KeyPair> {

    /**
     * One Bouncy Castle instance handed directly to the decryptor and encryptor builders, so it
     * need not be registered with the platform.
     */
    private static final Provider PROVIDER = new BouncyCastleProvider();

    private final char[] password;

    public PemKeyPairFormat(char[] password) {
        this.password = password;
    }

    public KeyPair read(InputStream input) throws IOException {
        // Only the first PEM object is read. Null means the input held no PEM object, and it falls
        // through to the exception at the end.
        Object object = new PEMParser(new InputStreamReader(input, StandardCharsets.US_ASCII)).readObject();
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        try {
            if (object instanceof PEMKeyPair) {
                return converter.getKeyPair((PEMKeyPair) object);
            }
            if (object instanceof PEMEncryptedKeyPair) {
                // Traditional OpenSSL encryption, where the PEM headers name the cipher and the
                // password decrypts the pair.
                return converter.getKeyPair(((PEMEncryptedKeyPair) object).decryptKeyPair(new JcePEMDecryptorProviderBuilder().setProvider(PROVIDER).build(password)));
            }
            if (object instanceof PKCS8EncryptedPrivateKeyInfo) {
                PrivateKeyInfo info = ((PKCS8EncryptedPrivateKeyInfo) object).decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(PROVIDER).build(password));
                // A null provider leaves the converter in keyPairOf on its default provider.
                return PkcsKeyPairReader.keyPairOf(info, null);
            }
            if (object instanceof PrivateKeyInfo) {
                return PkcsKeyPairReader.keyPairOf((PrivateKeyInfo) object, null);
            }
        } catch (OperatorCreationException e) {
            throw new IOException(e);
        } catch (PKCSException e) {
            throw new IOException(e);
        }
        // The input was unrecognized or empty: the message is the parsed object's class name, or
        // null when nothing was parsed.
        throw new IOException(object == null ? null : object.getClass().getName());
    }

    public void write(KeyPair keyPair, OutputStream output) throws IOException {
        JcaPEMWriter writer = new JcaPEMWriter(new OutputStreamWriter(output, StandardCharsets.US_ASCII));
        // The password array must not be null, and an empty one writes the key unencrypted.
        if (password.length == 0) {
            writer.writeObject(keyPair.getPrivate());
        } else {
            // Any non-empty password encrypts the key with AES-256-CBC in OpenSSL's traditional
            // PEM format.
            writer.writeObject(new JcaMiscPEMGenerator(keyPair.getPrivate(), new JcePEMEncryptorBuilder("AES-256-CBC").setProvider(PROVIDER).build(password)));
        }
        writer.flush();
    }
}
