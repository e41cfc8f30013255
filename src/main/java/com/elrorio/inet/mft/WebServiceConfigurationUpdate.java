/*
 * Carries replacement web service settings through the WebServiceSettings constructor.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.WebConfiguration;

import java.util.Map;

/** Replaces the web service settings. */
public class WebServiceConfigurationUpdate extends WebServiceSettings {
    public WebServiceConfigurationUpdate(WebConfiguration configuration, Map<String, byte[]> resources, byte[] logo,
            AS2ServiceConfiguration as2ServiceConfiguration) {
        super(configuration, resources, logo, as2ServiceConfiguration);
    }

    /**
     * Publishes the logo bytes, which the base class exposes only to subclasses, under the getter
     * name getLogo.
     */
    public byte[] getLogo() {
        return getLogoBytes();
    }
}
