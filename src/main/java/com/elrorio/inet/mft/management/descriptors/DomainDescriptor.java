/*
 * Groups a domain's name and description with its service descriptors and service configurations.
 * addServiceDescriptor grows the descriptor array by one copy per call. The two find methods
 * search it: one by assignable type, returning the first hit, and one by exact class, returning
 * every hit.
 */
package com.elrorio.inet.mft.management.descriptors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A domain's name and description with the descriptors and configurations of its services. */
public class DomainDescriptor implements Serializable {
    private String name;
    private String description;
    /**
     * Both arrays start empty rather than null, so a fresh instance can be searched and added to.
     * A null passed to a setter would make those methods throw.
     */
    private ServiceDescriptor[] serviceDescriptors = new ServiceDescriptor[0];
    private Configuration[] configurations = new Configuration[0];

    public DomainDescriptor(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Together with the private setters, this lets a framework rebuild the object reflectively.
     */
    private DomainDescriptor() {
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    public ServiceDescriptor[] getServiceDescriptors() {
        return serviceDescriptors;
    }

    public void setServiceDescriptors(ServiceDescriptor[] serviceDescriptors) {
        this.serviceDescriptors = serviceDescriptors;
    }

    /**
     * Builds a new array one slot longer, so arrays returned earlier by getServiceDescriptors keep
     * their old contents. Duplicates and null are appended as they are.
     */
    public void addServiceDescriptor(ServiceDescriptor descriptor) {
        ServiceDescriptor[] descriptors = Arrays.copyOf(serviceDescriptors, serviceDescriptors.length + 1);
        descriptors[serviceDescriptors.length] = descriptor;
        serviceDescriptors = descriptors;
    }

    /**
     * Matches subclasses too: asking for AuthenticationServiceDescriptor finds a
     * DBAuthenticationServiceDescriptor. Returns null when nothing matches.
     */
    public <T extends ServiceDescriptor> T findServiceDescriptor(Class<T> type) {
        for (ServiceDescriptor descriptor : serviceDescriptors) {
            if (type.isInstance(descriptor))
                return type.cast(descriptor);
        }
        return null;
    }

    public ServiceDescriptor[] findServiceDescriptors(Class<?>... types) {
        List<ServiceDescriptor> found = new ArrayList<ServiceDescriptor>();
        for (ServiceDescriptor descriptor : serviceDescriptors) {
            // Matches the exact runtime class only, so
            // DBAccessAuthenticationServiceDescriptor.class skips a
            // DBAuthenticationServiceDescriptor. A null entry in the array throws
            // NullPointerException here.
            if (Arrays.asList(types).contains(descriptor.getClass()))
                found.add(descriptor);
        }
        return found.toArray(new ServiceDescriptor[found.size()]);
    }

    public Configuration[] getConfigurations() {
        return configurations;
    }

    public void setConfigurations(Configuration[] configurations) {
        this.configurations = configurations;
    }
}
