package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** Counts the users of a domain: an AccountCountQuery, answered by its handler. */
public class UserCountQuery extends AccountCountQuery {

    public UserCountQuery(Domain domain) {
        super(domain);
    }

    @Override
    public UserCountQuery execute() throws ServiceException {
        return getDomain().process(this);
    }

    public int getCount() {
        return count();
    }
}
