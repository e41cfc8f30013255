/*
 * A FileSystemException subtype whose only constructor passes its message straight to the
 * superclass.
 */
package com.elrorio.inet.vfs;

public class VfsEntryException extends FileSystemException {

	public VfsEntryException(String message) {
		super(message);
	}
}
