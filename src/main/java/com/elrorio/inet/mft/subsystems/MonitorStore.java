/*
 * Adapts the generic descriptor list store to directory monitors: it reads and writes the monitor
 * array of a domain's directory monitor service descriptor, and gives each monitor's name as its
 * key.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.application.DescriptorListStore;
import com.elrorio.inet.mft.management.descriptors.DirectoryMonitorServiceDescriptor;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.List;

/** Keeps a domain's directory monitors in its directory monitor service descriptor. */
class MonitorStore extends DescriptorListStore<DirectoryMonitorServiceDescriptor, DirectoryMonitor> {

    MonitorStore(DomainService domainService) {
        super(domainService, DirectoryMonitorServiceDescriptor.class);
    }

    void storeMonitor(String domainName, DirectoryMonitor monitor) throws ServiceException, IOException {
        store(domainName, monitor);
    }

    protected DirectoryMonitor[] itemsOf(DirectoryMonitorServiceDescriptor descriptor) {
        return descriptor.getMonitors();
    }

    protected void setItems(DirectoryMonitorServiceDescriptor descriptor, List<DirectoryMonitor> items) {
        // The list is copied into a new array of exact size before it is set on the descriptor.
        descriptor.setMonitors(items.toArray(new DirectoryMonitor[items.size()]));
    }

    /**
     * The name is the key the base store matches monitors by.
     */
    protected Object keyOf(DirectoryMonitor item) {
        return item.getName();
    }
}
