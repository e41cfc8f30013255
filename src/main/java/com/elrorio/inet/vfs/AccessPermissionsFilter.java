package com.elrorio.inet.vfs;

import com.elrorio.util.FileEntry;
import com.elrorio.util.Filter;
import com.elrorio.util.Guard;

/** Accepts the entries of a folder its permissions let the account see: subfolders when browsing them is allowed, files when downloading is. */
public class AccessPermissionsFilter implements Filter {

    private final AccessPermissions permissions;

    public AccessPermissionsFilter(AccessPermissions permissions) {
        Guard.notNull(permissions);
        this.permissions = permissions;
    }

    public boolean accepts(FileEntry entry) {
        return entry.isDirectory() ? permissions.isSubdirectoriesBrowsingAllowed() : permissions.isFileDownloadingAllowed();
    }
}
