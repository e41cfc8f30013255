package com.elrorio.inet.mft;

/** Sends a test e-mail with the given e-mail service settings. */
public class SendEmailEvent {

    public final EmailServiceDescriptor descriptor;
    public final String recipient;

    public SendEmailEvent(EmailServiceDescriptor descriptor, String recipient) {
        this.descriptor = descriptor;
        this.recipient = recipient;
    }
}
