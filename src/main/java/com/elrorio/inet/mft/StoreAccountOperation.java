package com.elrorio.inet.mft;

import com.elrorio.inet.mft.security.AccountDisabledEvent;
import com.elrorio.inet.mft.transport.events.UserPasswordChangedEvent;
import com.elrorio.inet.vfs.Account;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.util.Arrays;

/** Inserts or replaces an account in a domain's account store. */
public class StoreAccountOperation {
    private final Domain domain;
    private final Account account;

    public StoreAccountOperation(Domain domain, Account account) {
        this.domain = domain;
        this.account = account;
    }

    public Domain getDomain() {
        return domain;
    }

    public Account getAccount() {
        return account;
    }

    public void execute() throws ServiceException {
        domain.process(this);
    }

    /** Publishes on the domain what replacing the stored account implies: a changed password, an account disabled. */
    public void publishChanges(EventRegistry domain, String domainName, Account old) throws ServiceException {
        if (old != null && !Arrays.equals(old.getPasswordHash(), account.getPasswordHash()))
            domain.publish(new UserPasswordChangedEvent(account.getLogin()));
        if (old != null && old.isEnabled() && !account.isEnabled())
            domain.publish(new AccountDisabledEvent(domainName, account.getLogin()));
    }
}
