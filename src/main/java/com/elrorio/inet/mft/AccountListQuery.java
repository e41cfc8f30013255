package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.ServiceException;

/** Loads the accounts of a domain from the domain's account store. */
public class AccountListQuery {
    private final Domain domain;

    public Account[] accounts;

    public AccountListQuery(Domain domain) {
        this.domain = domain;
    }

    public Domain getDomain() {
        return domain;
    }

    public AccountListQuery load() throws ServiceException {
        return domain.process(this);
    }
}
