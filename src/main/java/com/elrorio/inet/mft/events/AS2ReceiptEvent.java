/*
 * Holds the partner, message ID and disposition of an AS2 receipt, each fixed once by the
 * constructor without checks; the received and sent subclasses add nothing but their own type.
 */
package com.elrorio.inet.mft.events;

/** An AS2 receipt: the partner, the message it answers and its disposition. */
public abstract class AS2ReceiptEvent {
    private final String partner;
    private final String messageId;
    private final String disposition;

    protected AS2ReceiptEvent(String partner, String messageId, String disposition) {
        this.partner = partner;
        this.messageId = messageId;
        this.disposition = disposition;
    }

    public String getPartner() {
        return partner;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getDisposition() {
        return disposition;
    }
}
