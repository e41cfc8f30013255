/*
 * Static helpers that make directory paths and delete directory trees.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;

/**
 * Creates and deletes directories of the local file system.
 */
public final class FileOperations {

    private FileOperations() {
    }

    /**
     * An existing directory is left alone. Otherwise the directory and its missing parents are
     * made, and a failure, including a plain file in the way, throws an IOException naming the
     * path.
     */
    public static void createDirectory(String path) throws IOException {
        File directory = new File(path);
        if (!directory.isDirectory() && !directory.mkdirs())
            throw new IOException(path);
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * rest on disk. Without recursive, only an empty directory or a plain file is removed.
     */
    public static boolean deleteDirectory(File directory, boolean recursive) {
        File[] children = directory.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                if (child.isDirectory() ? !deleteDirectory(child, true) : !child.delete())
                    return false;
            }
        }
        return directory.delete();
    }
}
