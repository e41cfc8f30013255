package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the document viewer service. */
public class DocumentViewerConfiguration implements Serializable {
    private final String serviceUrl;
    private final String username;
    private final String password;
    private final int maxSessions;
    private final boolean enabled;

    public DocumentViewerConfiguration(String serviceUrl, String username, String password, int maxSessions, boolean enabled) {
        this.serviceUrl = serviceUrl;
        this.username = username;
        this.password = password;
        this.maxSessions = maxSessions;
        this.enabled = enabled;
    }
}
