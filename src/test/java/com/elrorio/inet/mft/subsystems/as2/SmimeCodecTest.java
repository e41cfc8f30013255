package com.elrorio.inet.mft.subsystems.as2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrorio.inet.as2.protocol.EncryptionAlgorithm;
import com.elrorio.inet.mft.subsystems.as2.SmimeCodec.Part;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class SmimeCodecTest {

    private static final Part CONTENT = new Part("application/octet-stream", "Content-Transfer-Encoding: binary\r\n",
            "line one\r\n--not a boundary\r\n\u00e9\u0000end".getBytes(StandardCharsets.ISO_8859_1));

    private final KeyPair aliceKeys = keyPair();
    private final X509Certificate alice = certificate(aliceKeys, "alice");
    private final KeyPair bobKeys = keyPair();
    private final X509Certificate bob = certificate(bobKeys, "bob");

    @Test
    public void signedAndEncryptedMessageReadsBack() throws Exception {
        Part signed = SmimeCodec.sign(CONTENT, aliceKeys.getPrivate(), alice, "SHA256withRSA");
        assertTrue(signed.is("multipart/signed"));
        Part encrypted = SmimeCodec.encrypt(signed, bob, EncryptionAlgorithm.AES128.oid);
        Part decrypted = SmimeCodec.parse(SmimeCodec.decrypt(encrypted, bobKeys.getPrivate(), bob));
        byte[] entity = SmimeCodec.verify(decrypted, alice);
        assertArrayEquals(CONTENT.entity(), entity);
        assertArrayEquals(CONTENT.body, SmimeCodec.parse(entity).body);
        assertTrue(SmimeCodec.mic(entity, "sha-256").endsWith(", sha-256"));
    }

    @Test
    public void wrongCertificateFailsTheSignature() throws Exception {
        Part signed = SmimeCodec.sign(CONTENT, aliceKeys.getPrivate(), alice, "SHA256withRSA");
        try {
            SmimeCodec.verify(signed, bob);
            fail("verified with the wrong certificate");
        } catch (Exception expected) {
        }
    }

    @Test
    public void tamperedContentFailsTheSignature() throws Exception {
        Part signed = SmimeCodec.sign(CONTENT, aliceKeys.getPrivate(), alice, "SHA1withRSA");
        String text = new String(signed.body, StandardCharsets.ISO_8859_1).replace("line one", "line 0ne");
        try {
            SmimeCodec.verify(new Part(signed.contentType, "", text.getBytes(StandardCharsets.ISO_8859_1)), alice);
            fail("verified tampered content");
        } catch (Exception expected) {
        }
    }

    @Test
    public void wrongCertificateDoesNotDecrypt() throws Exception {
        Part encrypted = SmimeCodec.encrypt(CONTENT, bob, EncryptionAlgorithm.TRIPLE_DES.oid);
        assertNull(SmimeCodec.decrypt(encrypted, aliceKeys.getPrivate(), alice));
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static X509Certificate certificate(KeyPair keys, String name) {
        try {
            X500Name subject = new X500Name("CN=" + name);
            Date now = new Date();
            return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now.getTime()),
                    now, new Date(now.getTime() + 86400000L), subject, keys.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
