package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;

/** A running service of a subsystem and the descriptor it was built from. */
class ServiceEntry {
    final ServiceDescriptor descriptor;
    final ManagedService<EventRegistry> service;

    ServiceEntry(ServiceDescriptor descriptor, ManagedService<EventRegistry> service) {
        this.descriptor = descriptor;
        this.service = service;
    }
}
