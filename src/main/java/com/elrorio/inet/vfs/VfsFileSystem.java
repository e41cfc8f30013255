/*
 * Contract for a virtual file system that exposes an array of roots and a default root, a settable
 * working directory, and path-based listing and file resolution, all of which signal failure with
 * FileSystemException.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.FileEntry;
import com.elrorio.util.Filter;

import java.util.List;

public interface VfsFileSystem {

    VfsFile[] getRoots();

    VfsFile getDefaultRoot();

    void setWorkingDirectory(String path) throws FileSystemException;

    List<FileEntry> listFiles(String path) throws FileSystemException;

    List<FileEntry> listFilesMatching(String path, Filter filter) throws FileSystemException;

    VfsFile resolveFile(String path) throws FileSystemException;
}
