/*
 * Checked exception unrelated to SubsystemException by inheritance, so catching one does not catch
 * the other; constructors forward message and cause.
 */
package com.elrorio.inet.mft.subsystems;

public class SubsystemFailureException extends Exception {

    public SubsystemFailureException() {
    }

    public SubsystemFailureException(String message) {
        super(message);
    }

    public SubsystemFailureException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public SubsystemFailureException(Throwable throwable) {
        super(throwable);
    }

}
