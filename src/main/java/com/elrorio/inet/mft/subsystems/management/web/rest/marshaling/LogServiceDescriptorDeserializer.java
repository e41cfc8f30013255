/*
 * Passes LogServiceDescriptor.class to ClassNameCodec.Deserializer, so Jackson can create this
 * deserializer through its no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.management.descriptors.LogServiceDescriptor;

public class LogServiceDescriptorDeserializer extends ClassNameCodec.Deserializer<LogServiceDescriptor> {

    public LogServiceDescriptorDeserializer() {
        super(LogServiceDescriptor.class);
    }
}
