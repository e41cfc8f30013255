/*
 * Marker subtype of AdHocTransferException with no state of its own and only the implicit
 * no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocTransferFailureException extends AdHocTransferException {

}
