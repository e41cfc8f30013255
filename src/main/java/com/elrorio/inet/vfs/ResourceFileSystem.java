/*
 * Combines several virtual roots into one file system with a working directory. Every path
 * operation goes through resolveFile. resolveFile makes the path absolute against the working
 * directory, normalizes it, picks the deepest root that contains it and walks the remaining names
 * with getChild.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.FileEntry;
import com.elrorio.util.Filter;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Collection;
import java.util.List;

/** A virtual file system of resources mounted at their paths; the first is the root. */
public class ResourceFileSystem implements VfsFileSystem {
    private final VfsFile[] roots;
    private String workingDirectory;

    public ResourceFileSystem(Collection<VfsFile> resources) {
        roots = resources.toArray(new VfsFile[resources.size()]);
        // With no roots the working directory starts at the virtual root path, but every resolve
        // then fails, since no root can match.
        workingDirectory = roots.length == 0 ? VirtualPaths.rootPath() : roots[0].getPath();
    }

    public VfsFile[] getRoots() {
        // Returns a copy so callers cannot reorder or replace the internal roots.
        return roots.clone();
    }

    public VfsFile getDefaultRoot() {
        return roots.length == 0 ? null : roots[0];
    }

    public void setWorkingDirectory(String path) throws FileSystemException {
        if (!resolveFile(path).isDirectory())
            throw new FileSystemException(path);
        // Stores the resolved, normalized path, so "." and ".." never remain in the working
        // directory.
        workingDirectory = resolveFile(path).getPath();
    }

    public List<FileEntry> listFiles(String path) throws FileSystemException {
        return listFilesMatching(path, null);
    }

    public List<FileEntry> listFilesMatching(String path, Filter filter) throws FileSystemException {
        try {
            return Arrays.asList(resolveFile(path).listFilesMatching(filter));
        } catch (IOException e) {
            throw new FileSystemException(path, e);
        }
    }

    public VfsFile resolveFile(String path) throws FileSystemException {
        String absolute = normalize(path.startsWith("/") ? path : workingDirectory + '/' + path);
        VfsFile best = null;
        for (VfsFile root : roots) {
            String prefix = root.getPath().endsWith("/") ? root.getPath() : root.getPath() + '/';
            // A root matches when it equals the path or is a slash-bounded prefix of it; the
            // longest match wins, and ties keep the earlier root. Example: roots "/" and "/data",
            // working directory "/data" and path "report/x.txt" give "/data/report/x.txt". Both
            // roots match, "/data" wins, and the walk then takes the children "report" and
            // "x.txt".
            if ((absolute.equals(root.getPath()) || absolute.startsWith(prefix))
                    && (best == null || root.getPath().length() > best.getPath().length()))
                best = root;
        }
        if (best == null)
            throw new FileSystemException(path);
        VfsFile file = best;
        for (String name : absolute.substring(best.getPath().length()).split("/")) {
            // Empty names, such as the one before the leading slash of the remainder, are skipped.
            if (!name.isEmpty())
                file = file.getChild(name);
        }
        return file;
    }

    /** The path without "." and "..", which never climb above the root. */
    public static String normalize(String path) {
        Deque<String> names = new ArrayDeque<String>();
        // For example, "/a/./b/../c" gives "/a/c" and "/../x" gives "/x"; an empty result becomes
        // "/".
        for (String name : path.split("/")) {
            if (name.equals(".."))
                names.pollLast();
            else if (!name.isEmpty() && !name.equals("."))
                names.addLast(name);
        }
        StringBuilder normal = new StringBuilder();
        for (String name : names)
            normal.append('/').append(name);
        return normal.length() == 0 ? "/" : normal.toString();
    }
}
