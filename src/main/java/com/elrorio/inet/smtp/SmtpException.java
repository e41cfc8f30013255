package com.elrorio.inet.smtp;

/** An SMTP exchange failed; the message is the server's reply when it refused a command. */
public class SmtpException extends Exception {

    private final int replyCode;

    public SmtpException(int replyCode, String reply) {
        super(reply);
        this.replyCode = replyCode;
    }

    public SmtpException(String message, Throwable cause) {
        super(message, cause);
        this.replyCode = -1;
    }

    public int getReplyCode() {
        return replyCode;
    }
}
