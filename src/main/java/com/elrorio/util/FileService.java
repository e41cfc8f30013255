/*
 * Resolves request paths against a root folder, lists one folder level as an Entry tree and
 * creates single folders. A null or empty path means the root. A relative path is taken below the
 * root, and an absolute path is used as given.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists and creates the folders of the server below a default folder, for the management file pickers. */
public class FileService {
    private final File root;
    /**
     * When false, listings keep only directories.
     */
    private final boolean filesListed;

    public FileService(File root, boolean filesListed) {
        Guard.notNull(root);
        this.root = root;
        this.filesListed = filesListed;
    }

    public Entry list(String path) throws IOException {
        File directory = fileOf(path);
        File[] files = directory.listFiles();
        if (files == null) {
            throw new FileNotFoundException(directory.getPath());
        }
        // Sorting compares abstract path names, so upper and lower case are handled as the
        // platform handles them.
        Arrays.sort(files);
        List<Entry> entries = new ArrayList<Entry>();
        for (File file : files) {
            if (filesListed || file.isDirectory()) {
                // Children get null entries, so a listing goes one level deep.
                entries.add(new Entry(file, null));
            }
        }
        return new Entry(directory, entries.toArray(new Entry[entries.size()]));
    }

    public void createDirectory(String path, String name) throws IOException {
        File directory = new File(fileOf(path), name);
        // mkdir makes one level only. It fails with an IOException naming the path if the parent
        // is missing or the name already exists.
        if (!directory.mkdir()) {
            throw new IOException(directory.getPath());
        }
    }

    private File fileOf(String path) {
        if (path == null || path.length() == 0) {
            return root;
        }
        File file = new File(path);
        return file.isAbsolute() ? file : new File(root, path);
    }

    /** A file or folder, with the entries of a listed folder. */
    public static class Entry {
        private final String name;
        private final String path;
        private final boolean directory;
        private final Entry[] entries;

        /**
         * The name, absolute path and directory flag are captured once, so later changes to the
         * file do not show.
         */
        Entry(File file, Entry[] entries) {
            this.name = file.getName();
            this.path = file.getAbsolutePath();
            this.directory = file.isDirectory();
            this.entries = entries;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public boolean isDirectory() {
            return directory;
        }

        public Entry[] getEntries() {
            return entries;
        }
    }
}
