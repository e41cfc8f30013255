/*
 * Names a group of one domain and sends itself to that domain's registry. The handler registered
 * there for this type does the removal.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** Removes a group from a domain's account store. */
public class DeleteGroupOperation {
    private final Domain domain;
    private final String groupName;

    public DeleteGroupOperation(Domain domain, String groupName) {
        this.domain = domain;
        this.groupName = groupName;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Delegates to the domain's process method; a ServiceException raised there goes straight to
     * the caller.
     */
    public void execute() throws ServiceException {
        domain.process(this);
    }
}
