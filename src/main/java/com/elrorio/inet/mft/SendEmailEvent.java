package com.elrorio.inet.mft;

/** Sends a test e-mail with the given e-mail service settings. */
public class SendEmailEvent {

    public final EmailServiceDescriptor descriptor;
    public final String form;

    public SendEmailEvent(EmailServiceDescriptor descriptor, String form) {
        this.descriptor = descriptor;
        this.form = form;
    }
}
