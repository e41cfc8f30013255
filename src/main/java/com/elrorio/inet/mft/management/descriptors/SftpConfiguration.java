/*
 * Holds the SFTP service's settings, from bind address and host key alias to the algorithm lists,
 * version string and SCP switch. Every field is final and set once by the constructor; only the
 * bind address, connection timeout and SCP flag have getters here.
 */
package com.elrorio.inet.mft.management.descriptors;

/** Settings of the SFTP service. */
public class SftpConfiguration extends Configuration {
    private final String bindAddress;
    private final String hostKeyAlias;
    private final String banner;
    private final String[] keyExchanges;
    private final String[] encryptions;
    private final String[] macs;
    private final String[] compressions;
    private final long connectionTimeout;
    private final String[] authenticationMethods;
    private final String serverVersion;
    private final boolean scpEnabled;

    /**
     * The arrays are stored as passed, not copied, so a caller that changes one afterwards changes
     * this configuration too.
     */
    public SftpConfiguration(String bindAddress, String hostKeyAlias, String banner, String[] keyExchanges, String[] encryptions, String[] macs,
                             String[] compressions, long connectionTimeout, String[] authenticationMethods, String serverVersion, boolean scpEnabled) {
        this.bindAddress = bindAddress;
        this.hostKeyAlias = hostKeyAlias;
        this.banner = banner;
        this.keyExchanges = keyExchanges;
        this.encryptions = encryptions;
        this.macs = macs;
        this.compressions = compressions;
        this.connectionTimeout = connectionTimeout;
        this.authenticationMethods = authenticationMethods;
        this.serverVersion = serverVersion;
        this.scpEnabled = scpEnabled;
    }

    public String getBindAddress() {
        return bindAddress;
    }

    /**
     * Returns the timeout exactly as it was passed to the constructor; no unit conversion happens
     * here.
     */
    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public boolean isScpEnabled() {
        return scpEnabled;
    }
}
