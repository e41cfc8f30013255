/*
 * Thin service over a session's file system. resolve turns a path into a file through the
 * context's file system, and the check methods throw when the file is missing, unreadable or
 * refused for downloading.
 */
package com.elrorio.inet.vfs;

/** Resolves the files a web session's operations name and checks that the operations may use them. */
public class OperationService implements VfsService {

    public VfsFile resolve(OperationContext context, String path) throws FileSystemException {
        return context.fileSystem.resolveFile(path);
    }

    public void checkExists(OperationContext context, VfsFile file) throws NotFoundException {
        if (!file.isFile() && !file.isDirectory())
            throw new NotFoundException(file.getPath());
    }

    public void checkReadable(OperationContext context, VfsFile file) throws OperationFailedException {
        if (!file.isReadable())
            throw new OperationFailedException(file.getPath());
    }

    public void checkAccess(OperationContext context, VfsFile file) throws OperationFailedException {
        AccessPermissions permissions = file.getPermissions();
        // A file with no permissions object passes; only an explicit refusal of downloading
        // throws.
        if (permissions != null && !permissions.isFileDownloadingAllowed())
            throw new OperationFailedException(file.getPath());
    }
}
