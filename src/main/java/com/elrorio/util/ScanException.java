/*
 * Wraps the cause of a failed class scan, as Scanner.findClasses throws it.
 */
package com.elrorio.util;

public class ScanException extends Exception {

    public ScanException(Throwable cause) {
        super(cause);
    }
}
