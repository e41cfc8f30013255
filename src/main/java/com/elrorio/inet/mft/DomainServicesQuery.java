/*
 * Carries a domain name to a handler and brings back that domain's service descriptors and
 * configurations. The caller builds it with the name, the handler fills both arrays through the
 * setters, and the caller reads them afterwards.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Asks for the service descriptors and configurations of a domain; the handler sets the answer. */
public class DomainServicesQuery {
    private final String domainName;
    /**
     * Both arrays stay null until a handler sets them.
     */
    private ServiceDescriptor[] serviceDescriptors;
    private Configuration[] configurations;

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

    public Configuration[] configurations() {
        return configurations;
    }

    public void setConfigurations(Configuration[] configurations) {
        this.configurations = configurations;
    }
}
