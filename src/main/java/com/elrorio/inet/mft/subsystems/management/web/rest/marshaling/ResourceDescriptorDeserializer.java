/*
 * Passes ResourceDescriptor.class to ClassNameCodec.Deserializer, so Jackson can create it through
 * the no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.util.resources.ResourceDescriptor;

public class ResourceDescriptorDeserializer extends ClassNameCodec.Deserializer<ResourceDescriptor> {

    public ResourceDescriptorDeserializer() {
        super(ResourceDescriptor.class);
    }
}
