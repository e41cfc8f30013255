/*
 * Immutable pair of flags for downloading files and for browsing subfolders; the constructor
 * without arguments allows both.
 */
package com.elrorio.inet.vfs;

public class AccessPermissions implements java.io.Serializable {

    private final boolean fileDownloadingAllowed;
    private final boolean subdirectoriesBrowsingAllowed;

    public AccessPermissions() {
        this(true, true);
    }

    public AccessPermissions(boolean fileDownloadingAllowed, boolean subdirectoriesBrowsingAllowed) {
        this.fileDownloadingAllowed = fileDownloadingAllowed;
        this.subdirectoriesBrowsingAllowed = subdirectoriesBrowsingAllowed;
    }

    public boolean isFileDownloadingAllowed() {
        return fileDownloadingAllowed;
    }

    public boolean isSubdirectoriesBrowsingAllowed() {
        return subdirectoriesBrowsingAllowed;
    }
}
