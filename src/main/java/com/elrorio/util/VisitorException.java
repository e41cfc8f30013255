package com.elrorio.util;

/** Thrown by a visitor that fails to handle a visited object. */
public class VisitorException extends Exception {

    public VisitorException(Throwable cause) {
        super(cause);
    }
}
