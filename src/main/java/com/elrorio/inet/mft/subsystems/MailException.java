package com.elrorio.inet.mft.subsystems;

/** A mail could not be built or sent. */
public class MailException extends Exception {

    public MailException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
