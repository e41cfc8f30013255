/*
 * Holds a transfer object's limits in final fields: an expiration date, a maximum download count,
 * and whether to delete the object once that count is reached.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;
import java.util.Date;

/** How long and how often an ad hoc transfer object may be downloaded. */
public class AdHocTransferLimits implements Serializable {
    private final Date expirationDate;
    private final int maxDownloads;
    private final boolean deleteAfterMaxDownloads;

    public AdHocTransferLimits(Date expirationDate, int maxDownloads, boolean deleteAfterMaxDownloads) {
        this.expirationDate = expirationDate;
        this.maxDownloads = maxDownloads;
        this.deleteAfterMaxDownloads = deleteAfterMaxDownloads;
    }

    /**
     * Copies the field values. The Date object itself is shared between the two instances, not
     * cloned.
     */
    public AdHocTransferLimits(AdHocTransferLimits limits) {
        this(limits.expirationDate, limits.maxDownloads, limits.deleteAfterMaxDownloads);
    }

    /**
     * Null means no expiration date; AdHocTransferObject.isExpired then always returns false.
     */
    public Date getExpirationDate() {
        return expirationDate;
    }
}
