package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.ServiceException;

/** Checks a password against the password rules of a domain, and against the history of the account when there is one. */
public class ValidatePasswordOperation {
    private final Domain domain;
    private final Account account;
    private final String password;

    public ValidatePasswordOperation(Domain domain, Account account, String password) {
        this.domain = domain;
        this.account = account;
        this.password = password;
    }

    public Domain getDomain() {
        return domain;
    }

    public Account getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void execute() throws ServiceException {
        domain.process(this);
    }
}
