/*
 * Orders account templates by name in descending String order by swapping the operands of
 * compareTo; for example "b" sorts before "a".
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;

import java.util.Comparator;

class AccountTemplateNameDescComparator implements Comparator<AccountTemplate> {

    private AccountTemplateNameDescComparator() {
    }

    public int compare(AccountTemplate accounttemplate, AccountTemplate accounttemplate1) {
        return accounttemplate1.getName().compareTo(accounttemplate.getName());
    }

    /**
     * The argument is never read; this constructor only delegates to the private one.
     */
    AccountTemplateNameDescComparator(TemplateComparatorArg arg) {
        this();
    }
}
