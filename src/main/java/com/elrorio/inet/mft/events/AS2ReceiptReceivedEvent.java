package com.elrorio.inet.mft.events;

/** Published when an AS2 receipt is received. */
public class AS2ReceiptReceivedEvent {
}
