/*
 * Carries one transfer object for the web as public final fields set once by the constructor; the
 * expiration date is stored as given.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer.web;

import java.util.Date;

/** The web view of an ad hoc transfer object. */
public class TransferObjectVO {
    public final String id;
    public final String name;
    public final String folder;
    public final Date expirationDate;
    public final boolean revoked;
    public final boolean expired;
    public final int downloadCount;

    /**
     * downloadCount is a plain int with no range check here.
     */
    public TransferObjectVO(String id, String name, String folder, Date expirationDate, boolean revoked, boolean expired, int downloadCount) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.expirationDate = expirationDate;
        this.revoked = revoked;
        this.expired = expired;
        this.downloadCount = downloadCount;
    }
}
