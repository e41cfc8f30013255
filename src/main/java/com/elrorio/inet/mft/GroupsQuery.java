package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Group;
import com.elrorio.util.ServiceException;

/** Asks a domain for its groups; the domain's handler sets the answer. */
public class GroupsQuery {

    private final Domain domain;
    private Group[] groups;

    public GroupsQuery(Domain domain) {
        this.domain = domain;
    }

    public GroupsQuery execute() throws ServiceException {
        return domain.process(this);
    }

    public Group[] groups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }
}
