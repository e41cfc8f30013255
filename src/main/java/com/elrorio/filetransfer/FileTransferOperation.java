package com.elrorio.filetransfer;

/** A step applied to a file transfer: settings before it connects, or work once it has. */
public interface FileTransferOperation {

    void applyTo(FileTransfer fileTransfer) throws FileTransferException;
}
