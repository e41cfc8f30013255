/*
 * Holds the HTTP and HTTPS listener settings of the management web server: host, port and an
 * enabled flag for each, plus the TLS key alias, cipher suites, protocols, client-authentication
 * flags and session timeout. Jackson maps the fields directly because field visibility is ANY.
 * Only httpPort and sessionTimeoutMillis have getters.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the management web server. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class ManagementWebServerConfiguration implements Serializable {
    private String httpHost;
    private int httpPort;
    private boolean httpEnabled;
    private String httpsHost;
    private int httpsPort;
    private boolean httpsEnabled;
    private String keyAlias;
    /**
     * Both arrays are kept as passed rather than copied, so a caller that later changes its array
     * also changes this configuration.
     */
    private String[] cipherSuites;
    private String[] enabledProtocols;
    /**
     * The two client-auth flags are stored independently, and nothing here stops both from being
     * true.
     */
    private boolean needClientAuth;
    private boolean wantClientAuth;
    private long sessionTimeoutMillis;

    /**
     * Lets Jackson build an instance before it sets the fields.
     */
    private ManagementWebServerConfiguration() {
    }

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

    public long getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }
}
