package com.elrorio.inet.mft.events;

/** Published when an AS2 receipt is received. */
public class AS2ReceiptReceivedEvent extends AS2ReceiptEvent {

    public AS2ReceiptReceivedEvent(String partner, String messageId, String disposition) {
        super(partner, messageId, disposition);
    }
}
