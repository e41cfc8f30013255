/*
 * Reads an account's download, upload and transfer quotas once, when the object is built, and
 * keeps those Quota references so they can travel with the serialized object. The getters return
 * the same references that were read.
 */
package com.elrorio.inet.mft.management.common;

import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Quota;

import java.io.Serializable;

/** The download, upload and transfer quotas of an account. */
public class AccountTransferQuota implements Serializable {
    private final Quota downloadsQuota;
    private final Quota uploadsQuota;
    private final Quota transfersQuota;

    /**
     * The account must not be null. Its three quota getters are each called once, here and nowhere
     * else.
     */
    public AccountTransferQuota(Account account) {
        this.downloadsQuota = account.getDownloadsQuota();
        this.uploadsQuota = account.getUploadsQuota();
        this.transfersQuota = account.getTransfersQuota();
    }

    public Quota getDownloadsQuota() {
        return downloadsQuota;
    }

    public Quota getUploadsQuota() {
        return uploadsQuota;
    }

    public Quota getTransfersQuota() {
        return transfersQuota;
    }
}
