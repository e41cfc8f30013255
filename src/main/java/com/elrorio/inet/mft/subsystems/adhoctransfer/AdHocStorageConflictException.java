/*
 * Marker subtype of AdHocStorageException that adds no state; only the implicit no-argument
 * constructor exists, so it carries no message or cause.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

public class AdHocStorageConflictException extends AdHocStorageException {

}
