/*
 * Serves as the shared base for web service settings: the web configuration, named resource bytes,
 * a logo and the AS2 settings. Subclasses fill it through the protected constructor, and each one
 * chooses its own public name for the logo. The class is Serializable, and Jackson sees its fields
 * at any visibility.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import com.elrorio.inet.mft.management.common.WebConfiguration;

import java.io.Serializable;
import java.util.Map;

/** The web service settings with its resources, logo and AS2 settings. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public abstract class WebServiceSettings implements Serializable {
    private WebConfiguration configuration;
    private Map<String, byte[]> resources;
    private byte[] logo;
    private AS2ServiceConfiguration as2ServiceConfiguration;

    /**
     * Leaves every field null for subclasses whose fields are filled by deserialization.
     */
    protected WebServiceSettings() {
    }

    /**
     * Stores each reference as given, without copying, so later changes to the map or the logo
     * array show through the getters.
     */
    protected WebServiceSettings(WebConfiguration configuration, Map<String, byte[]> resources, byte[] logo,
            AS2ServiceConfiguration as2ServiceConfiguration) {
        this.configuration = configuration;
        this.resources = resources;
        this.logo = logo;
        this.as2ServiceConfiguration = as2ServiceConfiguration;
    }

    public WebConfiguration getConfiguration() {
        return configuration;
    }

    public Map<String, byte[]> getResources() {
        return resources;
    }

    /**
     * Protected so that each subclass decides how the logo is published, as getLogo or as logo().
     */
    protected byte[] getLogoBytes() {
        return logo;
    }

    public AS2ServiceConfiguration getAs2ServiceConfiguration() {
        return as2ServiceConfiguration;
    }
}
