/*
 * Gives account actions two helpers that go through the domain the action runs in: finding an
 * account by login and disabling it.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.inet.vfs.Account;

/** Base of the actions that change the accounts of the domain they run in. */
public abstract class AbstractAccountAction extends AbstractAction {

    protected Account findAccount(String login) throws Exception {
        // domain is only set by run, so this works only while the action executes; an unknown
        // login fails rather than returning null.
        Account account = domain.execute(new AccountQuery(login)).account();
        if (account == null) {
            throw new IllegalArgumentException("no account " + login);
        }
        return account;
    }

    protected void disable(Account account) throws Exception {
        // The flag is changed on the account object first, then the whole account is stored
        // through the domain.
        account.setEnabled(false);
        domain.execute(new StoreAccountOperation(null, account));
    }
}
