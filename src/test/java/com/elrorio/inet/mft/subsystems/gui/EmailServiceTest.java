package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerCodeException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;

import static org.junit.Assert.*;

/** The e-mail settings' test mail, sent by the server through an SMTP server on this machine, and the server's refusal of a wrong password. */
public class EmailServiceTest extends ClientTestBase {

    @Test
    public void theTestMailReachesTheSmtpServerAndAWrongPasswordIsRefused() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        try {
            mail.setUser("mft@example.com", "mft", "secret");
            service = connect();
            service.testEmailServer(descriptor(port, "secret"), "admin@example.com");
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            assertEquals("admin@example.com", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            try {
                service.testEmailServer(descriptor(port, "wrong"), "admin@example.com");
                fail();
            } catch (ManagerCodeException e) {
                assertEquals("INVALID_EMAIL_SERVER_CREDENTIALS", e.code.toString());
            }
        } finally {
            mail.stop();
        }
    }

    private static EmailServiceDescriptor descriptor(int port, String password) {
        return new EmailServiceDescriptor(new EmailServiceConfiguration("127.0.0.1", port, "plain", "mft", password, "", "", "mft@example.com", "", "",
                false, false, 1, new LinkExpiresRange(5, 90, 5), 5, false, false, Collections.<String>emptyList(), null, true), new Properties());
    }
}
