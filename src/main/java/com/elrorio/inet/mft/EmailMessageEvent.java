package com.elrorio.inet.mft;

import com.elrorio.inet.email.EmailMessage;

/** Asks the e-mail service to send a mail with the server's e-mail settings. */
public class EmailMessageEvent {

    public final EmailMessage message;

    public EmailMessageEvent(EmailMessage message) {
        this.message = message;
    }
}
