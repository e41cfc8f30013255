/*
 * Drives Smtp against a GreenMail SMTP server on a free loopback port and checks what arrives
 * there. It also does a local MIME round trip of the same message. message() builds a multipart
 * mail with a dot-prefixed body line and a binary attachment, and is used both for sending and for
 * parsing.
 */
package com.elrorio.inet.smtp;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mime.MimeMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SmtpTest {

    private GreenMail greenMail;
    private int port;

    @Before
    public void startServer() throws Exception {
        // Binding port 0 on loopback finds a free port; the socket is closed before GreenMail
        // binds it.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        port = socket.getLocalPort();
        socket.close();
        greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        greenMail.setUser("bob@example.org", "bob", "secret");
        greenMail.start();
    }

    @After
    public void stopServer() {
        greenMail.stop();
    }

    private static EmailMessage message() throws Exception {
        EmailMessage message = new EmailMessage();
        message.setFrom("Alice <alice@example.org>");
        message.addTo("bob@example.org");
        message.setSubject("Report");
        // LF line endings and a line starting with a dot exercise line-ending conversion and
        // dot-stuffing on the wire.
        message.setBody("first\n.dotted line\nlast");
        // Bytes 0 and 255 make the attachment non-text, so it must survive an encoding round trip
        // unchanged.
        message.addAttachment("data.bin", "application/octet-stream", new byte[]{0, 1, 2, (byte) 255});
        return message;
    }

    @Test
    public void sendsAfterLoginAndRefusesWrongPassword() throws Exception {
        Smtp smtp = new Smtp("127.0.0.1", port, Smtp.PLAIN);
        smtp.connect();
        try {
            // A rejected login throws SmtpAuthException carrying the 535 reply. The same
            // connection can then log in again successfully.
            smtp.login("bob", "wrong");
            fail("login accepted");
        } catch (SmtpAuthException e) {
            assertEquals(535, e.getReplyCode());
            assertTrue(e.getMessage().startsWith("535"));
        }
        smtp.login("bob", "secret");
        smtp.send(message());
        smtp.disconnect();
        javax.mail.internet.MimeMessage received = greenMail.getReceivedMessages()[0];
        assertEquals("Report", received.getSubject());
        javax.mail.Multipart multipart = (javax.mail.Multipart) received.getContent();
        // After transport the body arrives with CRLF endings and a single leading dot.
        assertEquals("first\r\n.dotted line\r\nlast", multipart.getBodyPart(0).getContent());
        assertEquals("data.bin", multipart.getBodyPart(1).getFileName());
    }

    @Test
    public void refusedDataCarriesReply() throws Exception {
        Smtp smtp = new Smtp("127.0.0.1", port, Smtp.PLAIN);
        smtp.connect();
        EmailMessage message = new EmailMessage();
        message.setFrom("alice@example.org");
        try {
            // A message with no recipients is rejected, and the test only requires the exception
            // to carry a 5xx reply code.
            smtp.send(message);
            fail("mail without recipients accepted");
        } catch (SmtpException e) {
            assertTrue(e.getMessage(), e.getReplyCode() >= 500);
        } finally {
            smtp.disconnect();
        }
    }

    @Test
    public void mimeRoundTrip() throws Exception {
        MimeMessage parsed = MimeMessage.parse(message().getMessage());
        assertEquals("Report", parsed.getHeaderValue("Subject"));
        Enumeration<MimeMessage> parts = parsed.getParts();
        // Parsed locally, without SMTP in between, the text keeps its original LF endings.
        assertEquals("first\n.dotted line\nlast", parts.nextElement().getText());
        MimeMessage attachment = parts.nextElement();
        assertEquals("data.bin", attachment.getFileName());
        assertArrayEquals(new byte[]{0, 1, 2, (byte) 255}, attachment.getBody());
        assertEquals("multipart/mixed", parsed.getContentType());
    }
}
