package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.WebConfiguration;

import java.util.Map;

/** The web service settings with its resources, logo and AS2 settings. */
public class WebServiceDescriptor extends WebServiceSettings {
    public WebServiceDescriptor(WebConfiguration configuration, Map<String, byte[]> resources, byte[] logo,
            AS2ServiceConfiguration as2ServiceConfiguration) {
        super(configuration, resources, logo, as2ServiceConfiguration);
    }

    public byte[] logo() {
        return getLogoBytes();
    }
}
