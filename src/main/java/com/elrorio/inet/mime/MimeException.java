package com.elrorio.inet.mime;

/** A MIME entity could not be built or parsed. */
public class MimeException extends Exception {

    public MimeException(String message) {
        super(message);
    }
}
