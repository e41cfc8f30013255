package com.elrorio.util;

/** Thrown when the account's permissions do not allow an operation. */
public class PermissionDeniedException extends Exception {

    public PermissionDeniedException() {
    }

    public PermissionDeniedException(Throwable cause) {
        super(cause);
    }
}
