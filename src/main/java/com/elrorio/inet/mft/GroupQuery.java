package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Group;
import com.elrorio.util.DataAccessException;
import com.elrorio.util.ServiceException;

/** Reads the groups of a domain through a GroupsQuery; a failure is a DataAccessException. */
public class GroupQuery {

    private final Domain domain;
    private Group[] groups;

    public GroupQuery(Domain domain) {
        this.domain = domain;
    }

    public GroupQuery execute() throws DataAccessException {
        try {
            groups = new GroupsQuery(domain).execute().groups();
            return this;
        } catch (ServiceException e) {
            throw new DataAccessException(this, e);
        }
    }

    public Group[] getGroups() {
        return groups;
    }
}
