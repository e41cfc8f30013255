/*
 * Records one file of an ad hoc transfer: its id, its path, its download link and its limits,
 * together with revoked and download-count state. Expiry is worked out on each call from the
 * limits' date and the current time given by TimeSource.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.util.TimeSource;

import java.io.Serializable;
import java.net.URI;

/** A file of an ad hoc transfer: its path, the link that downloads it and its limits. */
public class AdHocTransferObject implements Serializable {
    private final String id;
    private final String path;
    private final URI link;
    private final AdHocTransferLimits transferLimits;
    private boolean revoked;
    private int downloadCount;

    public AdHocTransferObject(String id, VfsFile file, URI link, AdHocTransferLimits transferLimits) {
        this.id = id;
        // Only the path string is taken from the file, so the object serializes without the file.
        this.path = file.getPath();
        this.link = link;
        this.transferLimits = transferLimits;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public AdHocTransferLimits getTransferLimits() {
        return transferLimits;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public boolean isExpired() {
        // True only when a date is set and the current time is strictly later. For example, an
        // expiration at 1000 ms gives false at 1000 and true at 1001.
        return transferLimits.getExpirationDate() != null && TimeSource.currentTimeMillis() > transferLimits.getExpirationDate().getTime();
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
