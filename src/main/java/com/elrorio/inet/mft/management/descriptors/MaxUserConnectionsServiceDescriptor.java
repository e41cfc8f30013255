package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of connections per user of a domain. */
public class MaxUserConnectionsServiceDescriptor extends ServiceDescriptor {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
