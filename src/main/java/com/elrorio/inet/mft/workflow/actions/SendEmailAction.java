/*
 * Turns its string properties into an EmailMessage and hands it to the domain as an
 * EmailMessageEvent. execute passes no encrypter, so here send builds a plain message. Other
 * callers in the package can use the static send with an encrypter, which then encrypts the body
 * and each attachment. The two nested exception types wrap SMTP failures and keep the original
 * message and cause.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mft.EmailMessageEvent;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.inet.smtp.SmtpAuthException;
import com.elrorio.inet.smtp.SmtpException;
import com.elrorio.pgp.Encrypter;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

/** Workflow action: sends a mail with local files attached through the server's e-mail settings. */
public class SendEmailAction extends AbstractAction {

    /**
     * The descriptor array is package-visible and static, so other actions in the package can
     * offer the same four mail properties.
     */
    static final PropertyDescriptor[] MAIL_DESCRIPTORS = {
            new PropertyDescriptor("to", new FieldType(), true, false),
            new PropertyDescriptor("subject", new FieldType(), false, false),
            new PropertyDescriptor("body", new FieldType(), false, false),
            new PropertyDescriptor("attachments", new FieldType(), false, false)
    };

    private String to;
    private String subject;
    private String body;
    private String attachments;

    public SendEmailAction() {
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    @Override
    public String getDescription() {
        return "Sends an e-mail, with files attached, through the server's e-mail settings.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(MAIL_DESCRIPTORS);
    }

    @Override
    protected void execute() throws Exception {
        // Only to goes through required. Subject, body and attachments may stay null, and send
        // turns a null subject or body into empty text.
        resultMessage = send(domain, required(to, "to"), subject, body, attachments, null);
    }

    /** Sends the mail through the domain, body and attachments encrypted when an encrypter is given. */
    static String send(RequestExecutor domain, String to, String subject, String body, String attachments,
                       Encrypter encrypter) throws Exception {
        EmailMessage message = new EmailMessage();
        // The list is split on commas and each piece trimmed, and blank pieces are skipped, so
        // "a@x, ,b@y," yields two recipients. A null to throws NullPointerException here.
        for (String address : to.split(",")) {
            if (address.trim().length() > 0) {
                message.addTo(address.trim());
            }
        }
        message.setSubject(subject == null ? "" : subject);
        String text = body == null ? "" : body;
        // With an encrypter, the body's UTF-8 bytes are encrypted and the output is read back as
        // US-ASCII. The encrypted form must therefore be ASCII text to arrive unchanged.
        message.setBody(encrypter == null ? text
                : new String(encrypter.encrypt(text.getBytes("UTF-8")), "US-ASCII"));
        int count = 0;
        // Attachment paths are comma-separated like recipients. Each non-blank path is read fully
        // into memory, so a missing or unreadable file throws IOException before anything is sent.
        for (String path : attachments == null ? new String[0] : attachments.split(",")) {
            if (path.trim().length() > 0) {
                File file = new File(path.trim());
                byte[] data = Files.readAllBytes(file.toPath());
                // The content type is guessed from the file name alone and falls back to
                // application/octet-stream when unknown. Encrypted attachments instead get .asc
                // appended and the type application/pgp-encrypted.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (encrypter == null) {
                    message.addAttachment(file.getName(), type == null ? "application/octet-stream" : type, data);
                } else {
                    message.addAttachment(file.getName() + ".asc", "application/pgp-encrypted", encrypter.encrypt(data));
                }
                // count includes only non-blank paths, so it equals the number of attachments
                // actually added.
                count++;
            }
        }
        domain.execute(new EmailMessageEvent(message));
        // The summary repeats to exactly as given, untrimmed and with any blank pieces still in
        // it.
        return "Sent e-mail to " + to + " with " + count + " attachment(s).";
    }

    /** The SMTP server could not be reached or refused a command. */
    public static class InvalidConnectionParametersException extends SmtpException {

        /**
         * The wrapped exception's message is reused, so callers see the SMTP text unchanged with
         * the original kept as the cause.
         */
        public InvalidConnectionParametersException(SmtpException cause) {
            super(cause.getMessage(), cause);
        }
    }

    /** The SMTP server refused the login. */
    public static class InvalidCredentialsException extends SmtpAuthException {

        /**
         * This keeps the refused login's message text and chains the original exception as its
         * cause.
         */
        public InvalidCredentialsException(SmtpAuthException cause) {
            super(cause.getMessage(), cause);
        }
    }
}
