package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mft.TransferEvent;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.inet.smtp.SmtpAuthException;
import com.elrorio.inet.smtp.SmtpException;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

/** Workflow action: sends a mail with local files attached through the server's e-mail settings. */
public class SendEmailAction extends AbstractAction {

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
        return withCommonDescriptors(new PropertyDescriptor("to", new FieldType(), true, false),
                new PropertyDescriptor("subject", new FieldType(), false, false),
                new PropertyDescriptor("body", new FieldType(), false, false),
                new PropertyDescriptor("attachments", new FieldType(), false, false));
    }

    @Override
    protected void execute() throws Exception {
        EmailMessage message = new EmailMessage();
        for (String address : required(to, "to").split(",")) {
            if (address.trim().length() > 0) {
                message.addTo(address.trim());
            }
        }
        message.setSubject(subject == null ? "" : subject);
        message.setBody(body == null ? "" : body);
        int count = 0;
        for (String path : attachments == null ? new String[0] : attachments.split(",")) {
            if (path.trim().length() > 0) {
                File file = new File(path.trim());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                message.addAttachment(file.getName(), type == null ? "application/octet-stream" : type,
                        Files.readAllBytes(file.toPath()));
                count++;
            }
        }
        domain.execute(new TransferEvent(message));
        resultMessage = "Sent e-mail to " + to + " with " + count + " attachment(s).";
    }

    /** The SMTP server could not be reached or refused a command. */
    public static class InvalidConnectionParametersException extends SmtpException {

        public InvalidConnectionParametersException(SmtpException cause) {
            super(cause.getMessage(), cause);
        }
    }

    /** The SMTP server refused the login. */
    public static class InvalidCredentialsException extends SmtpAuthException {

        public InvalidCredentialsException(SmtpAuthException cause) {
            super(cause.getMessage(), cause);
        }
    }
}
