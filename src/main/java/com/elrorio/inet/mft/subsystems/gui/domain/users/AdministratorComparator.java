/*
 * Orders accounts by their administrator flag using Boolean.compareTo, so non-administrators
 * (false) sort before administrators (true).
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;

import java.util.Comparator;

class AdministratorComparator implements Comparator<AccountInfo> {

    private AdministratorComparator() {
    }

    public int compare(AccountInfo accountinfo, AccountInfo accountinfo1) {
        return ((Boolean) accountinfo.isAdministrator()).compareTo(accountinfo1.isAdministrator());
    }

    AdministratorComparator(AccountComparatorArg arg) {
        this();
    }
}
