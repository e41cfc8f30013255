package com.elrorio.inet.mft.datastore;

/** Published when a group is deleted. */
public class GroupDeletedEvent {

    private final String domainName;
    private final String name;

    public GroupDeletedEvent(String domainName, String name) {
        this.domainName = domainName;
        this.name = name;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getName() {
        return name;
    }

}
