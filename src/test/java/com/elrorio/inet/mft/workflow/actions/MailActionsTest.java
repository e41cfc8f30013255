/*
 * Runs two mail workflow actions end to end. One test delivers a message with an attachment into a
 * GreenMail POP3 mailbox, then has CheckEmailAction download it, save only the attachment and
 * delete the message from the server. The other has PGPSendEmailAction build an encrypted mail,
 * catches the outgoing request through a RequestExecutor, and decrypts each MIME part with the
 * matching secret key.
 */
package com.elrorio.inet.mft.workflow.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mft.PgpKeyManagerRequest;
import com.elrorio.inet.mft.EmailMessageEvent;
import com.elrorio.inet.mft.workflow.AbstractAction.RequestExecutor;
import com.elrorio.inet.mime.MimeMessage;
import com.elrorio.pgp.Decrypter;
import com.elrorio.pgp.DefaultPgpFactory;
import com.elrorio.pgp.PgpKeystore;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.*;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailActionsTest {

    /**
     * Shared attachment payload for both tests; the saved file and the decrypted part must match
     * it byte for byte.
     */
    private static final byte[] DATA = "attached data\r\n".getBytes();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void checkEmailSavesAttachment() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port, and the socket is closed right away so
        // GreenMail can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_POP3));
        greenMail.start();
        try {
            EmailMessage mail = new EmailMessage();
            mail.setBody("see attached");
            mail.addAttachment("report.txt", "text/plain", DATA);
            // The message is built by the project's own EmailMessage, then parsed by javax.mail so
            // GreenMail can drop it into the mailbox of the user it has just created.
            greenMail.setUser("user@localhost", "user", "pw").deliver(new javax.mail.internet.MimeMessage(
                    null, new ByteArrayInputStream(mail.getMessage())));
            CheckEmailAction action = new CheckEmailAction();
            action.setHost("127.0.0.1");
            action.setPort(port);
            action.setUsername("user");
            action.setPassword("pw");
            action.setDestination(temp.getRoot().getPath());
            // With attachments-only and delete both set, the action should write report.txt into
            // the temporary folder and leave nothing on the server, which the two assertions
            // check.
            action.setAttachmentsOnly(true);
            action.setDelete(true);
            // The action runs without a RequestExecutor.
            action.run(null);
            assertArrayEquals(DATA, Files.readAllBytes(new File(temp.getRoot(), "report.txt").toPath()));
            assertEquals(0, greenMail.getReceivedMessages().length);
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void pgpMailDecryptsWithTheKey() throws Exception {
        // A fresh 1024-bit RSA key is wrapped in a key ring whose user id matches the alias used
        // below. No secret-key encryptor is given, so the decrypter later is built with a null
        // passphrase.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PGPKeyPair pair = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, generator.generateKeyPair(), new Date());
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
        PGPKeyRingGenerator rings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, pair, "bob", sha1,
                null, null, new JcaPGPContentSignerBuilder(pair.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256),
                null);
        // Only the public ring is stored, under the alias that setPublicEncryptionKey names, and
        // the secret map is null. Sending succeeds with the public key alone.
        PgpKeystore keys = new PgpKeystore(Collections.singletonMap("bob", rings.generatePublicKeyRing()), null);
        File file = temp.newFile("data.bin");
        Files.write(file.toPath(), DATA);
        EmailMessageEvent[] sent = new EmailMessageEvent[1];
        PGPSendEmailAction action = new PGPSendEmailAction();
        action.setTo("bob@localhost");
        action.setBody("secret body");
        action.setAttachments(file.getPath());
        action.setPublicEncryptionKey("bob");
        // The executor handles two kinds of request. A PgpKeyManagerRequest receives the keystore;
        // any other request is taken to be the outgoing EmailMessageEvent and is captured instead
        // of being sent.
        action.run(new RequestExecutor() {
            public <R> R execute(R request) {
                if (request instanceof PgpKeyManagerRequest) {
                    ((PgpKeyManagerRequest) request).setKeyManager(keys);
                } else {
                    sent[0] = (EmailMessageEvent) request;
                }
                return request;
            }
        });
        // Body and attachment come out as separate encrypted parts, in that order, so each one is
        // decrypted on its own.
        Enumeration<MimeMessage> parts = MimeMessage.parse(sent[0].message.getMessage()).getParts();
        Decrypter decrypter = new DefaultPgpFactory().createDecrypter(rings.generateSecretKeyRing(), null, null);
        assertEquals("secret body", new String(decrypter.decrypt(parts.nextElement().getBody()), "UTF-8"));
        assertArrayEquals(DATA, decrypter.decrypt(parts.nextElement().getBody()));
    }
}
