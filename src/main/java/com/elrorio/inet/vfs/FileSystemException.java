/*
 * Unchecked exception for file system failures, with constructors taking a message, a cause, both
 * or neither.
 */
package com.elrorio.inet.vfs;

public class FileSystemException extends RuntimeException {

    public FileSystemException() {
    }

    public FileSystemException(String message) {
        super(message);
    }

    public FileSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileSystemException(Throwable cause) {
        super(cause);
    }
}
