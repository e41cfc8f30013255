package com.elrorio.inet.mft.events;

/** Published when an AS2 receipt is sent. */
public class AS2ReceiptSentEvent extends AS2ReceiptEvent {

    public AS2ReceiptSentEvent(String partner, String messageId, String disposition) {
        super(partner, messageId, disposition);
    }
}
