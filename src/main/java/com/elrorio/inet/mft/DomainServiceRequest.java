/*
 * Base for requests about one service of one domain: a subclass passes the domain and service
 * descriptor to this constructor, and handlers read both back through the getters.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** A request about one service of a domain. */
public abstract class DomainServiceRequest {
    private final Domain domain;
    private final ServiceDescriptor descriptor;

    protected DomainServiceRequest(Domain domain, ServiceDescriptor descriptor) {
        this.domain = domain;
        this.descriptor = descriptor;
    }

    public Domain getDomain() {
        return domain;
    }

    /**
     * Reads the name from the domain on each call, so a null domain throws here.
     */
    public String getDomainName() {
        return domain.getName();
    }

    public ServiceDescriptor getDescriptor() {
        return descriptor;
    }
}
