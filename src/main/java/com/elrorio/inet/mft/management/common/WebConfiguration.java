/*
 * Holds the web transfer settings in private fields with no getters: separate HTTP and HTTPS
 * listeners, TLS options, upload and download permissions, a logo, redirection, login limits and
 * auto-logout. Jackson reads and writes the fields through field visibility, and a private
 * no-argument constructor lets it rebuild instances.
 */
package com.elrorio.inet.mft.management.common;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the web transfer service. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class WebConfiguration implements Serializable {
    private boolean httpEnabled;
    private String httpHost;
    private int httpPort;
    private boolean httpsEnabled;
    private String httpsHost;
    private int httpsPort;
    private String keyAlias;
    /**
     * Both arrays are stored by reference, not copied, and null is accepted.
     */
    private String[] cipherSuites;
    private String[] enabledProtocols;
    private boolean uploadAllowed;
    private boolean needClientAuth;
    private boolean downloadAllowed;
    private boolean flashUploadComponent;
    private String logo;
    private boolean redirectionEnabled;
    private String redirectionUrl;
    private boolean emailFileTransferEnabled;
    /**
     * Neither limit is range-checked, so 0 or a negative value is kept as given.
     */
    private int maxLoginAttempts;
    private int minPasswordLength;
    private boolean autoLogoutEnabled;
    /**
     * Held apart from autoLogoutEnabled, so a duration is kept even while the switch is off.
     */
    private long autoLogoutMillis;
    private boolean appletAllowed;

    /**
     * For Jackson only. Every field stays at its default (false, 0 or null) until deserialization
     * fills it.
     */
    private WebConfiguration() {
    }

    /**
     * Takes twenty-two positional arguments, including four booleans in a row from uploadAllowed
     * to flashUploadComponent and two adjacent ints for the login limits. A swapped pair compiles
     * without error, so callers must keep this exact order.
     */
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
