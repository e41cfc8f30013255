package com.elrorio.inet.mft.events;

/** Published when an AS2 receipt is sent. */
public class AS2ReceiptSentEvent {
}
