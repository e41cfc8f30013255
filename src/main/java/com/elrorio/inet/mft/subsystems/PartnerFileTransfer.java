/*
 * Wraps another file transfer and rewrites every remote path before delegating to it. Absolute
 * paths pass through unchanged, and relative ones are joined under a folder taken from the
 * partner's URL path. Connect and disconnect pass straight through, and rename resolves both of
 * its paths.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransfers;

import java.io.File;
import java.util.List;

/** A trading partner's transfer: a remote path not starting with / is taken under the folder of the partner's URL, itself under the login directory. */
class PartnerFileTransfer implements FileTransfer {

    final FileTransfer transfer;
    final String folder;

    PartnerFileTransfer(FileTransfer transfer, String urlPath) {
        this.transfer = transfer;
        // Leading and trailing slashes are stripped, so "/in/orders/" becomes "in/orders", while a
        // null path or "/" gives an empty folder.
        this.folder = urlPath == null ? "" : urlPath.replaceAll("^/+|/+$", "");
    }

    private String resolve(String remotePath) {
        // For example, with folder "in/orders", "a.csv" is passed to FileTransfers.child together
        // with the folder, while "/tmp/a.csv" is used as is; a null path throws
        // NullPointerException.
        return remotePath.startsWith("/") ? remotePath : FileTransfers.child(folder, remotePath);
    }

    public void connect() throws FileTransferException {
        transfer.connect();
    }

    public void disconnect() throws FileTransferException {
        transfer.disconnect();
    }

    public void upload(File local, String remotePath) throws FileTransferException {
        transfer.upload(local, resolve(remotePath));
    }

    public void download(String remotePath, File local) throws FileTransferException {
        transfer.download(resolve(remotePath), local);
    }

    public void createDirectory(String remotePath) throws FileTransferException {
        transfer.createDirectory(resolve(remotePath));
    }

    public void deleteDirectory(String remotePath) throws FileTransferException {
        transfer.deleteDirectory(resolve(remotePath));
    }

    public void deleteFile(String remotePath) throws FileTransferException {
        transfer.deleteFile(resolve(remotePath));
    }

    public void rename(String remotePath, String newRemotePath) throws FileTransferException {
        transfer.rename(resolve(remotePath), resolve(newRemotePath));
    }

    public List<String> list(String remotePath) throws FileTransferException {
        return transfer.list(resolve(remotePath));
    }

    public FileInfo stat(String remotePath) throws FileTransferException {
        return transfer.stat(resolve(remotePath));
    }
}
