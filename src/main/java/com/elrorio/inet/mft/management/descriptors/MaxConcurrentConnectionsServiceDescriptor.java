package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of concurrent connections of a domain. */
public class MaxConcurrentConnectionsServiceDescriptor extends ServiceDescriptor {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
