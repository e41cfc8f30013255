package com.elrorio.inet.email;

/** An e-mail message: sender, reply address and the encoded message bytes. */
public class EmailMessage {

    private String from;
    private String replyTo;
    private final byte[] message;

    public EmailMessage(byte[] message) {
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public byte[] getMessage() {
        return message;
    }
}
