package com.elrorio.inet.mft.subsystems.as2;

/** Processing state of an AS2 message. */
public enum MessageStatus {
    PENDING, SENT, RECEIVED, FAILED
}
