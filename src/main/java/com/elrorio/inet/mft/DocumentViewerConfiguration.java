/*
 * Holds the document viewer's service address, its credentials, a session limit and an on/off
 * switch. Jackson detects all fields of any visibility, so it reads and writes every setting,
 * including maxSessions, which has no getter.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the document viewer service. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DocumentViewerConfiguration implements Serializable {
    /**
     * The fields are not final, so a reflective reader can fill them after the private constructor
     * runs.
     */
    private String serviceUrl;
    private String username;
    private String password;
    private int maxSessions;
    private boolean enabled;

    /**
     * Leaves every field at its default: null strings, 0 sessions and enabled false.
     */
    private DocumentViewerConfiguration() {
    }

    public DocumentViewerConfiguration(String serviceUrl, String username, String password, int maxSessions, boolean enabled) {
        this.serviceUrl = serviceUrl;
        this.username = username;
        this.password = password;
        this.maxSessions = maxSessions;
        this.enabled = enabled;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
