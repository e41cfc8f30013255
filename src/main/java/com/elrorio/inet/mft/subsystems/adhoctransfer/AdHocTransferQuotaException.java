/*
 * Marker subtype of AdHocTransferException with only the implicit no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocTransferQuotaException extends AdHocTransferException {}
