/*
 * Marker subtype of AdHocTransferException with no state of its own; only the implicit no-argument
 * constructor exists.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocTransferAccessException extends AdHocTransferException {
}
