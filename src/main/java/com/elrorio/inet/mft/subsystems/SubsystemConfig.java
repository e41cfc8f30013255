package com.elrorio.inet.mft.subsystems;

/**
 * What an edition of the server offers: its limits and the service descriptor and optional service classes it allows.
 */
public interface SubsystemConfig {

    ResourceLimits getDefaultVersion();

    ResourceLimits getMinimumVersion();

    ResourceLimits getMaximumVersion();

    Class[] getServiceDescriptorClasses();

    Class[] getOptionalServiceClasses();

    boolean containsServiceDescriptor(Class clazz);

    boolean containsOptionalService(Class clazz);
}
