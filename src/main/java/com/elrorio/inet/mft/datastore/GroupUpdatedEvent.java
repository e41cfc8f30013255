package com.elrorio.inet.mft.datastore;

/** Published when a group is updated. */
public class GroupUpdatedEvent {

    private final String domainName;
    private final String name;

    public GroupUpdatedEvent(String domainName, String name) {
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
