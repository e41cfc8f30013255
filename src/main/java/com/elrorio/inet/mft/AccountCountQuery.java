/*
 * execute hands the query to its domain's process method and returns whatever that method returns.
 * count reads the value last stored by setCount, which is 0 before any call.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** Counts the accounts of a domain through the domain's account store. */
public class AccountCountQuery {
    private final Domain domain;
    private int count;

    public AccountCountQuery(Domain domain) {
        this.domain = domain;
    }

    public Domain getDomain() {
        return domain;
    }

    public AccountCountQuery execute() throws ServiceException {
        return domain.process(this);
    }

    public int count() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
