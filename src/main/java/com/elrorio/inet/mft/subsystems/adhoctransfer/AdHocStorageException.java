/*
 * Checked exception for failures in the ad hoc advice storage layer, which
 * AdHocTransferAdviceStore methods and the file importer declare or throw. The four constructors
 * follow the usual Exception pattern, and the static wrap helper converts any Throwable into this
 * type.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocStorageException extends Exception {

    public AdHocStorageException() {
    }

    public AdHocStorageException(String message) {
        super(message);
    }

    public AdHocStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdHocStorageException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the argument unchanged when it is already this type, including subclasses such as
     * AdHocStorageConflictException, so the subtype survives; otherwise it wraps the argument as
     * the cause, e.g. an IOException becomes a new AdHocStorageException whose getCause() is that
     * IOException.
     */
    public static AdHocStorageException wrap(Throwable t) {
        return t instanceof AdHocStorageException ? (AdHocStorageException) t : new AdHocStorageException(t);
    }
}
