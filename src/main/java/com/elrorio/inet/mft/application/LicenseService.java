package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.AccountLimitCheck;
import com.elrorio.inet.mft.AccountNotAllowedException;
import com.elrorio.inet.mft.FileEntry;
import com.elrorio.inet.mft.ServerLicense;
import com.elrorio.inet.mft.subsystems.SubsystemConfig;
import com.elrorio.util.EventRegistry;

/**
 * Answers what the server's licence says: its entry, and whether a domain may hold one more account.
 */
public class LicenseService {

    private final ServerLicense license;
    private final SubsystemConfig edition;

    public LicenseService(ServerLicense license, SubsystemConfig edition) {
        this.license = license;
        this.edition = edition;
    }

    public boolean handleFileEntry(FileEntry entry, EventRegistry source) {
        entry.setName(license.getOwner());
        entry.setType(license.getEdition());
        entry.setLicense(license);
        return true;
    }

    /** Refuses when a domain already holds as many accounts as the edition allows. */
    public boolean handleAccountLimitCheck(AccountLimitCheck check, EventRegistry source) throws AccountNotAllowedException {
        if (edition == null || check.getCount() >= edition.getMaximumVersion().getMaximum())
            throw new AccountNotAllowedException(check, null);
        return true;
    }
}
