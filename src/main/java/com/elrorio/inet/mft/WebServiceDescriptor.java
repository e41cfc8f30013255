/*
 * Holds the web service settings in a form Jackson can read, because the class sees fields at any
 * visibility.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import com.elrorio.inet.mft.management.common.WebConfiguration;

import java.util.Map;

/** The web service settings with its resources, logo and AS2 settings. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class WebServiceDescriptor extends WebServiceSettings {
    /**
     * Jackson can call this private no-argument constructor and then fill the inherited fields
     * directly.
     */
    private WebServiceDescriptor() {
    }

    public WebServiceDescriptor(WebConfiguration configuration, Map<String, byte[]> resources, byte[] logo,
            AS2ServiceConfiguration as2ServiceConfiguration) {
        super(configuration, resources, logo, as2ServiceConfiguration);
    }

    /**
     * Named logo() rather than getLogo(), so it is not a bean getter. With field visibility ANY,
     * the logo field itself is what gets mapped.
     */
    public byte[] logo() {
        return getLogoBytes();
    }
}
