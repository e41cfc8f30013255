package com.elrorio.inet.mft.subsystems.as2;

/** How the receipt of an AS2 message is requested. */
public enum ReceiptType {
    NONE, SYNCHRONOUS, ASYNCHRONOUS
}
