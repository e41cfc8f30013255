/*
 * Passes Configuration.class to ClassNameCodec.Deserializer, so Jackson can create it through the
 * no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.management.descriptors.Configuration;

public class ServiceConfigurationDeserializer extends ClassNameCodec.Deserializer<Configuration> {

    public ServiceConfigurationDeserializer() {
        super(Configuration.class);
    }
}
