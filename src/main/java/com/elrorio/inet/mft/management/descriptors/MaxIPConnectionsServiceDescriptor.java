package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of connections per IP address of a domain. */
public class MaxIPConnectionsServiceDescriptor extends ServiceDescriptor {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
