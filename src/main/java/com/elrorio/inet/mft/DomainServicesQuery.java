package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Asks for the service descriptors of a domain; the handler sets the answer. */
public class DomainServicesQuery {
    private final String domainName;
    private ServiceDescriptor[] serviceDescriptors;

    public DomainServicesQuery(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public ServiceDescriptor[] serviceDescriptors() {
        return serviceDescriptors;
    }

    public void setServiceDescriptors(ServiceDescriptor[] serviceDescriptors) {
        this.serviceDescriptors = serviceDescriptors;
    }
}
