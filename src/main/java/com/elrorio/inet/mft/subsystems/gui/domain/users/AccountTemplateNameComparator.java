/*
 * Orders account templates by name in ascending, case-sensitive String order; for example "Admin"
 * sorts before "admin", which sorts before "guest".
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;

import java.util.Comparator;

class AccountTemplateNameComparator implements Comparator<AccountTemplate> {

    private AccountTemplateNameComparator() {
    }

    public int compare(AccountTemplate accounttemplate, AccountTemplate accounttemplate1) {
        return accounttemplate.getName().compareTo(accounttemplate1.getName());
    }

    /**
     * The argument is never read; this constructor only delegates to the private one.
     */
    AccountTemplateNameComparator(TemplateComparatorArg arg) {
        this();
    }
}
