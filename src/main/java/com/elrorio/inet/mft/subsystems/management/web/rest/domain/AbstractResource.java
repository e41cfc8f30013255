package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

/**
 * Base of the resources of one domain: its name, and its service descriptors and configurations.
 */
public abstract class AbstractResource extends com.elrorio.inet.mft.subsystems.management.web.rest.AbstractResource {

    protected final String domainName;

    protected AbstractResource(String domainName, ManagementService managementService) {
        super(managementService);
        this.domainName = domainName;
    }

    protected DomainDescriptor domainDescriptor() throws ManagerException {
        return managementService.getDomain(domainName);
    }

    /** The domain's descriptor of this class, or null. */
    protected <T extends ServiceDescriptor> T serviceDescriptorOf(Class<T> type) throws ManagerException {
        return domainDescriptor().findServiceDescriptor(type);
    }

    /** The domain's configuration of this class, or null. */
    protected <T extends Configuration> T serviceConfigurationOf(Class<T> type) throws ManagerException {
        for (Configuration configuration : domainDescriptor().getConfigurations()) {
            if (configuration.getClass().equals(type))
                return type.cast(configuration);
        }
        return null;
    }

    /** Replaces one service of the domain by another; either may be null. */
    protected void replaceService(ServiceDescriptor current, ServiceDescriptor replacement) throws ManagerException {
        if (current != null)
            managementService.deleteService(domainName, current);
        if (replacement != null)
            managementService.addService(domainName, replacement);
    }
}
