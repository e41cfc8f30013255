/*
 * A FileSystemException subtype with message, message-and-cause, cause-only and no-argument
 * constructors, each forwarding to the matching superclass constructor.
 */
package com.elrorio.inet.vfs;

public class VfsException extends FileSystemException {

	public VfsException(String message) {
		super(message);
	}

	public VfsException(String message, Throwable cause) {
		super(message, cause);
	}

	public VfsException(Throwable cause) {
		super(cause);
	}

	public VfsException() {
	}
}
