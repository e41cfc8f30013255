/*
 * Describes one file or directory entry: its name, path, length, last-modified time and whether it
 * is a directory.
 */
package com.elrorio.util;

public class FileEntry {

    public static int flag;

    private final String name;
    private final String path;
    private final long length;
    private final long lastModified;
    private final boolean directory;

    /**
     * Only the name must be non-null. The path may be null, and length and time are stored as
     * given, in units chosen by whoever builds the entry.
     */
    public FileEntry(String name, String path, long length, long lastModified, boolean directory) {
        Guard.notNull(name);
        this.name = name;
        this.path = path;
        this.length = length;
        this.lastModified = lastModified;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isDirectory() {
        return directory;
    }
}
