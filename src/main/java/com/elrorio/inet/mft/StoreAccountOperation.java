package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.ServiceException;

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
}
