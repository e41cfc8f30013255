/*
 * Holds the AFTP service's settings as final values that only the constructor sets. The class is
 * Serializable, so an instance can be written out together with all six fields.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the AFTP service. */
public class AftpServiceConfiguration implements Serializable {
    private final long timeoutMillis;
    private final long dataTimeoutMillis;
    private final int maxConnections;
    private final String[] cipherSuites;
    private final String[] enabledProtocols;
    private final boolean needClientAuth;

    /**
     * The two arrays are stored as given, not copied, so a caller that changes them later also
     * changes this configuration.
     */
    public AftpServiceConfiguration(long timeoutMillis, long dataTimeoutMillis, int maxConnections, String[] cipherSuites, String[] enabledProtocols, boolean needClientAuth) {
        this.timeoutMillis = timeoutMillis;
        this.dataTimeoutMillis = dataTimeoutMillis;
        this.maxConnections = maxConnections;
        this.cipherSuites = cipherSuites;
        this.enabledProtocols = enabledProtocols;
        this.needClientAuth = needClientAuth;
    }
}
