package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.transport.web.storage.webdav.Lock;
import com.elrorio.inet.vfs.FileSystemException;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsNotFoundException;
import com.elrorio.util.FileEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file operations of a WebDAV service on the accounts' files, each context a client's transport session: its listings
 * and uploads, and the write locks the service's clients hold.
 */
public class OperationService extends com.elrorio.inet.vfs.OperationService {
    /** The locks by path. */
    final Map<String, Lock> locks = new ConcurrentHashMap<String, Lock>();

    /** The lock on a path that has not expired yet. */
    public Lock getLock(OperationContext context, String path) {
        Lock lock = locks.get(path);
        if (lock == null || lock.expires >= System.currentTimeMillis())
            return lock;
        locks.remove(path, lock);
        return null;
    }

    public Iterable<FileEntry> listDirectory(OperationContext context, String path) throws FileSystemException {
        return context.fileSystem.listFiles(path);
    }

    public VfsFile getFile(OperationContext context, String path) throws FileSystemException {
        VfsFile file = resolve(context, path);
        if (!file.isFile() && !file.isDirectory())
            throw new VfsNotFoundException(path);
        return file;
    }

    /** Opens a file for an upload that the client's transport session lets start; the upload's listener tells how it ended. */
    public OutputStream openOutputStream(OperationContext context, VfsFile file, long append) throws IOException {
        ((TransportSession) context).uploadStarting(file.getPath());
        return file.openOutputStream(append);
    }

    /** Publishes an upload's end on the client's transport session. */
    public void uploaded(OperationContext context, VfsFile file, long bytes, boolean complete) {
        if (complete)
            ((TransportSession) context).uploaded(file.getPath(), bytes);
        else
            ((TransportSession) context).uploadAborted(file.getPath(), bytes);
    }
}
