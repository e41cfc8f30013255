/*
 * Reports bad command-line arguments, either with a message or wrapping a conversion failure.
 */
package com.elrorio.util.cli.ext;

public class InvalidArgumentsException extends Exception {

    public InvalidArgumentsException(String message) {
        super(message);
    }

    public InvalidArgumentsException(Throwable cause) {
        super(cause);
    }
}
