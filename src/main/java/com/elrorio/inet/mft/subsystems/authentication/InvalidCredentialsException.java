package com.elrorio.inet.mft.subsystems.authentication;

/** An authentication source refused a login and password. */
public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException(String message) {
        super(message);
    }

    public InvalidCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
