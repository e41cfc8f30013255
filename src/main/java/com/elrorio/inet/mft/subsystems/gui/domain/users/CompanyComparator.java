/*
 * Orders accounts by company name in case-sensitive String order. A null company on either side
 * compares as the empty string, so a null company and an empty company compare equal.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;

import java.util.Comparator;

class CompanyComparator implements Comparator<AccountInfo> {

    private CompanyComparator() {
    }

    public int compare(AccountInfo accountinfo, AccountInfo accountinfo1) {
        return ((accountinfo.getCompany() == null ? "" : accountinfo.getCompany()).compareTo(accountinfo1.getCompany() != null ? accountinfo1.getCompany() : ""));
    }

    CompanyComparator(AccountComparatorArg arg) {
        this();
    }
}
