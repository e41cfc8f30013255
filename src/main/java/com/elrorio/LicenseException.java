/*
 * A checked exception for a refused licence, built from a message or from the error that caused
 * the refusal.
 */
package com.elrorio;

/**
 * A licence was refused.
 */
public class LicenseException extends Exception {

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the same object when it already is one, so wrapping twice adds no extra layer.
     */
    public static LicenseException wrap(Throwable th) {
        return th instanceof LicenseException ? (LicenseException) th : new LicenseException(th);
    }
}
