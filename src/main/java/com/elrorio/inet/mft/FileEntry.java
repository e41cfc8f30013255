/*
 * Mutable holder for a file's name, path, size, type and last-modified time, plus a ServerLicense.
 * The file fields use getters without a get prefix, such as name() and size(), while the licence
 * uses getLicense and setLicense.
 */
package com.elrorio.inet.mft;

/** Asks for the server licence file entry; the handler sets the answer. */
public class FileEntry {

    private String name;
    private String path;
    /**
     * size and lastModified read as 0 until set.
     */
    private long size;
    private String type;
    private long lastModified;
    private ServerLicense license;

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String path() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long size() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String type() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long lastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public ServerLicense getLicense() {
        return license;
    }

    public void setLicense(ServerLicense license) {
        this.license = license;
    }
}
