package com.elrorio.util;

/**
 * Thrown when the entry a request names does not exist.
 */
public class EntryNotFoundException extends ServiceException {

    public EntryNotFoundException(Object request) {
        super(request, null);
    }
}
