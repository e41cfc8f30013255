/*
 * Passes KeyProvider.class to ClassNameCodec.Deserializer, giving Jackson a no-argument
 * constructor it can instantiate.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.vfs.KeyProvider;

public class KeyProviderDeserializer extends ClassNameCodec.Deserializer<KeyProvider> {

    public KeyProviderDeserializer() {
        super(KeyProvider.class);
    }
}
