/*
 * Checked exception for subsystem errors; its four constructors only pass message and cause on to
 * Exception.
 */
package com.elrorio.inet.mft.subsystems;

public class SubsystemException extends Exception {

    public SubsystemException() {
    }

    public SubsystemException(String message) {
        super(message);
    }

    public SubsystemException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public SubsystemException(Throwable throwable) {
        super(throwable);
    }

}
