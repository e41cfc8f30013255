package com.elrorio.inet.mft.management.common;

import java.io.Serializable;

/** Settings of the web transfer service. */
public class WebConfiguration implements Serializable {
    private final boolean httpEnabled;
    private final String httpHost;
    private final int httpPort;
    private final boolean httpsEnabled;
    private final String httpsHost;
    private final int httpsPort;
    private final String keyAlias;
    private final String[] cipherSuites;
    private final String[] enabledProtocols;
    private final boolean uploadAllowed;
    private final boolean needClientAuth;
    private final boolean downloadAllowed;
    private final boolean flashUploadComponent;
    private final String logo;
    private final boolean redirectionEnabled;
    private final String redirectionUrl;
    private final boolean emailFileTransferEnabled;
    private final int maxLoginAttempts;
    private final int minPasswordLength;
    private final boolean autoLogoutEnabled;
    private final long autoLogoutMillis;
    private final boolean appletAllowed;

    public WebConfiguration(boolean httpEnabled, String httpHost, int httpPort, boolean httpsEnabled, String httpsHost, int httpsPort,
                            String keyAlias, String[] cipherSuites, String[] enabledProtocols, boolean uploadAllowed, boolean needClientAuth,
                            boolean downloadAllowed, boolean flashUploadComponent, String logo, boolean redirectionEnabled, String redirectionUrl,
                            boolean emailFileTransferEnabled, int maxLoginAttempts, int minPasswordLength, boolean autoLogoutEnabled,
                            long autoLogoutMillis, boolean appletAllowed) {
        this.httpEnabled = httpEnabled;
        this.httpHost = httpHost;
        this.httpPort = httpPort;
        this.httpsEnabled = httpsEnabled;
        this.httpsHost = httpsHost;
        this.httpsPort = httpsPort;
        this.keyAlias = keyAlias;
        this.cipherSuites = cipherSuites;
        this.enabledProtocols = enabledProtocols;
        this.uploadAllowed = uploadAllowed;
        this.needClientAuth = needClientAuth;
        this.downloadAllowed = downloadAllowed;
        this.flashUploadComponent = flashUploadComponent;
        this.logo = logo;
        this.redirectionEnabled = redirectionEnabled;
        this.redirectionUrl = redirectionUrl;
        this.emailFileTransferEnabled = emailFileTransferEnabled;
        this.maxLoginAttempts = maxLoginAttempts;
        this.minPasswordLength = minPasswordLength;
        this.autoLogoutEnabled = autoLogoutEnabled;
        this.autoLogoutMillis = autoLogoutMillis;
        this.appletAllowed = appletAllowed;
    }
}
