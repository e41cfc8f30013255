package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the management web server. */
public class ManagementWebServerConfiguration implements Serializable {
    private final String httpHost;
    private final int httpPort;
    private final boolean httpEnabled;
    private final String httpsHost;
    private final int httpsPort;
    private final boolean httpsEnabled;
    private final String keyAlias;
    private final String[] cipherSuites;
    private final String[] enabledProtocols;
    private final boolean needClientAuth;
    private final boolean wantClientAuth;
    private final long sessionTimeoutMillis;

    public ManagementWebServerConfiguration(String httpHost, int httpPort, boolean httpEnabled, String httpsHost, int httpsPort, boolean httpsEnabled,
                                            String keyAlias, String[] cipherSuites, String[] enabledProtocols, boolean needClientAuth, boolean wantClientAuth,
                                            long sessionTimeoutMillis) {
        this.httpHost = httpHost;
        this.httpPort = httpPort;
        this.httpEnabled = httpEnabled;
        this.httpsHost = httpsHost;
        this.httpsPort = httpsPort;
        this.httpsEnabled = httpsEnabled;
        this.keyAlias = keyAlias;
        this.cipherSuites = cipherSuites;
        this.enabledProtocols = enabledProtocols;
        this.needClientAuth = needClientAuth;
        this.wantClientAuth = wantClientAuth;
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    public int getHttpPort() {
        return httpPort;
    }
}
