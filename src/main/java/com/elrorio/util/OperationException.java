package com.elrorio.util;

/** An operation a user asked for that could not be done. */
public class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }
}
