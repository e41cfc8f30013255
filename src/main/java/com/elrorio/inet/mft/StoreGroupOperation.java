/*
 * Pairs a domain with a group to store there. Calling execute passes the operation to that
 * domain's process method, which does the work.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Group;
import com.elrorio.util.ServiceException;

/** Inserts or replaces a group in a domain's account store. */
public class StoreGroupOperation {
    private final Domain domain;
    private final Group group;

    public StoreGroupOperation(Domain domain, Group group) {
        this.domain = domain;
        this.group = group;
    }

    public Domain getDomain() {
        return domain;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * A ServiceException from the domain propagates unchanged.
     */
    public void execute() throws ServiceException {
        domain.process(this);
    }
}
