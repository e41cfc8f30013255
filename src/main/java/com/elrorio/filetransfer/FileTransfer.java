package com.elrorio.filetransfer;

import java.io.File;
import java.util.List;

/** A connection to a remote file server over one protocol: connect, the file operations on remote paths, disconnect. */
public interface FileTransfer {

    void connect() throws FileTransferException;

    void disconnect() throws FileTransferException;

    void upload(File local, String remotePath) throws FileTransferException;

    void download(String remotePath, File local) throws FileTransferException;

    void createDirectory(String remotePath) throws FileTransferException;

    void deleteDirectory(String remotePath) throws FileTransferException;

    void deleteFile(String remotePath) throws FileTransferException;

    void rename(String remotePath, String newRemotePath) throws FileTransferException;

    /** The names in a remote directory, a directory's name ending with "/". */
    List<String> list(String remotePath) throws FileTransferException;

    /** The size and modification time of a remote file, or null when there is none. */
    FileInfo stat(String remotePath) throws FileTransferException;

    /** The size and the modification time in milliseconds of a file. */
    class FileInfo {

        public final long size;
        public final long lastModified;

        public FileInfo(long size, long lastModified) {
            this.size = size;
            this.lastModified = lastModified;
        }

        /** The local file's figures, or null when it does not exist. */
        public static FileInfo of(File file) {
            return file.isFile() ? new FileInfo(file.length(), file.lastModified()) : null;
        }
    }
}
