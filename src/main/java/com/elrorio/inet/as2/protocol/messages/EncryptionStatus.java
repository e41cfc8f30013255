package com.elrorio.inet.as2.protocol.messages;

/** Whether and how an AS2 message was encrypted. */
public enum EncryptionStatus {
    NONE, ENCRYPTED, DECRYPTED, FAILED
}
