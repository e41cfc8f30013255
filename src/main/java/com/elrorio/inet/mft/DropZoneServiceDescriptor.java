/*
 * Service descriptor that holds the domain's drop zones as an array of DropZoneDescriptor.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the drop zone service of a domain. */
public class DropZoneServiceDescriptor extends ServiceDescriptor {
    /**
     * Starts as an empty array, so a new descriptor lists no zones instead of null.
     */
    private DropZoneDescriptor[] descriptors = new DropZoneDescriptor[0];

    public DropZoneDescriptor[] getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(DropZoneDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }
}
