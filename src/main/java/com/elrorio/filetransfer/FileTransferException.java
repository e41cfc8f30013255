package com.elrorio.filetransfer;

/** A file transfer that failed, with the server's or the connection's error as its cause or message. */
public class FileTransferException extends Exception {

    public FileTransferException(String message) {
        super(message);
    }

    public FileTransferException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception itself when it is one, else one that carries it. */
    public static FileTransferException wrap(Exception e) {
        return e instanceof FileTransferException ? (FileTransferException) e : new FileTransferException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }
}
