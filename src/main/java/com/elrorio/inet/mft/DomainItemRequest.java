package com.elrorio.inet.mft;

/** A request about one item of a domain. */
public abstract class DomainItemRequest<T> {
    private final String domainName;
    private final T item;

    protected DomainItemRequest(String domainName, T item) {
        this.domainName = domainName;
        this.item = item;
    }

    public String getDomainName() {
        return domainName;
    }

    protected T getItem() {
        return item;
    }
}
