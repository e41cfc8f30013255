/*
 * Passes ServiceDescriptor.class to ClassNameCodec.Deserializer, so Jackson can create it through
 * the no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

public class ServiceDescriptorDeserializer extends ClassNameCodec.Deserializer<ServiceDescriptor> {

    public ServiceDescriptorDeserializer() {
        super(ServiceDescriptor.class);
    }
}
