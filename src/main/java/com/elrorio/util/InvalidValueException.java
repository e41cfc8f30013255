/*
 * A checked exception carrying only a message about an invalid value.
 */
package com.elrorio.util;

public class InvalidValueException extends Exception {

    public InvalidValueException(String message) {
        super(message);
    }
}
