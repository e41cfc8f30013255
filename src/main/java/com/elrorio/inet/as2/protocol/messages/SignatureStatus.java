package com.elrorio.inet.as2.protocol.messages;

/** Whether and how the signature of an AS2 message was verified. */
public enum SignatureStatus {
    NONE, SIGNED, VERIFIED, FAILED
}
