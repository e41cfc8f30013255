/*
 * Checked exception for failures in ad hoc transfer operations, which the access, failure, message
 * and quota subtypes extend. It has the usual four constructors and a static wrap helper.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocTransferException extends Exception {

    public AdHocTransferException() {
    }

    public AdHocTransferException(String message) {
        super(message);
    }

    public AdHocTransferException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdHocTransferException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the argument unchanged when it is already this type or a subtype; otherwise it wraps
     * it as the cause of a new AdHocTransferException.
     */
    public static AdHocTransferException wrap(Throwable t) {
        return t instanceof AdHocTransferException ? (AdHocTransferException) t : new AdHocTransferException(t);
    }
}
