package com.elrorio.inet.smtp;

/** The SMTP server refused the login; the message is its reply. */
public class SmtpAuthException extends SmtpException {

    public SmtpAuthException(int replyCode, String reply) {
        super(replyCode, reply);
    }

    public SmtpAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
