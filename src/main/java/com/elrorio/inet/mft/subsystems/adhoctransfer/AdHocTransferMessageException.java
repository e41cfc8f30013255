/*
 * Subtype of AdHocTransferException that must always be created with a message.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocTransferMessageException extends AdHocTransferException {

    public AdHocTransferMessageException(String message) {
        super(message);
    }
}
