package com.elrorio.util;

/** A looked-up resource is not there. */
public class LookupException extends Exception {

    public LookupException(String message) {
        super(message);
    }
}
