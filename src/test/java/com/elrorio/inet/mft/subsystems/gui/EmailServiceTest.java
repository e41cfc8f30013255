package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.mft.workflow.actions.CheckEmailAction;
import com.elrorio.inet.mft.workflow.actions.SendEmailAction;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerCodeException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.*;

/** The server's mail through SMTP and POP3 servers on this machine: the settings' test mail, a wrong password, and a trigger's mail actions. */
public class EmailServiceTest extends ClientTestBase {

    @Test
    public void theTestMailReachesTheSmtpServerAndAWrongPasswordIsRefused() throws Exception {
        // Only SMTP is needed for the test mail.
        int port = freePort();
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        try {
            mail.setUser("mft@example.com", "mft", "secret");
            service = connect();
            // The password matches the GreenMail user, so the login is accepted and the message
            // kept.
            service.testEmailServer(descriptor(port, "secret"), "admin@example.com");
            // Waits up to 5000 ms for one message to arrive.
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            assertEquals("admin@example.com", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            try {
                service.testEmailServer(descriptor(port, "wrong"), "admin@example.com");
                fail();
            } catch (ManagerCodeException e) {
                // The server turns the refused SMTP login into this code instead of a general
                // error.
                assertEquals("INVALID_EMAIL_SERVER_CREDENTIALS", e.code.toString());
            }
        } finally {
            mail.stop();
        }
    }

    @Test
    public void aTriggerSendsAMailWithAnAttachmentAndSavesTheAttachmentOfTheWaitingMail() throws Exception {
        int smtp = freePort();
        int pop3 = freePort();
        GreenMail mail = new GreenMail(new ServerSetup[]{new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(pop3, "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
        mail.start();
        try {
            mail.setUser("mft@example.com", "mft", "secret");
            // The trigger needs a domain; "d" is stored on the server before the client is
            // returned.
            service = connect(new DomainDescriptor("d", ""));
            service.setEmailServiceConfiguration(descriptor(smtp, "secret"));
            // The attachment is a temporary file with known content, so the saved copy can be
            // compared.
            File report = folder.newFile("report.txt");
            Files.write(report.toPath(), "figures".getBytes("UTF-8"));
            // inbox is not created here; it is only the destination handed to the check action.
            File inbox = new File(folder.getRoot(), "inbox");
            Map<String, String> send = new HashMap<String, String>();
            // Priorities 1 and 2 go with the send and check actions, which are also listed in that
            // order in the contexts.
            send.put("actionPriority", "1");
            // The mail goes to the GreenMail user, whose POP3 login below is the same "mft" and
            // "secret".
            send.put("to", "mft@example.com");
            send.put("subject", "report");
            send.put("attachments", report.getPath());
            Map<String, String> check = new HashMap<String, String>();
            check.put("actionPriority", "2");
            check.put("host", "127.0.0.1");
            check.put("port", String.valueOf(pop3));
            check.put("username", "mft");
            check.put("password", "secret");
            check.put("destination", inbox.getPath());
            // With attachmentsOnly set, only report.txt is expected in inbox, under its own file
            // name.
            check.put("attachmentsOnly", "true");
            Trigger trigger = new Trigger();
            trigger.setName("mail");
            // The event class is GroupDeletedEvent, but no group is deleted: runTrigger below
            // fires the trigger by name.
            trigger.setEventClass(GroupDeletedEvent.class);
            trigger.setContexts(new ActionContext[]{new ActionContext(SendEmailAction.class, send), new ActionContext(CheckEmailAction.class, check)});
            service.setTriggers("d", Collections.singletonList(trigger));
            service.startDomain("d");
            service.runTrigger("d", "mail");
            // The actions may finish after runTrigger returns, so the file is polled for up to 20
            // seconds.
            MainControllerTest.await(() -> new File(inbox, "report.txt").exists());
            assertEquals("figures", new String(Files.readAllBytes(new File(inbox, "report.txt").toPath()), "UTF-8"));
        } finally {
            mail.stop();
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; try-with-resources closes the socket and only
        // the number is kept for GreenMail.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static EmailServiceDescriptor descriptor(int port, String password) {
        return new EmailServiceDescriptor(new EmailServiceConfiguration("127.0.0.1", port, "plain", "mft", password, "", "", "mft@example.com", "", "",
                false, false, 1, new LinkExpiresRange(5, 90, 5), 5, false, false, Collections.<String>emptyList(), null, true), new Properties());
    }
}
