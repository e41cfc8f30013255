/*
 * Holds the FTP service settings in nineteen final fields, fixed by one positional constructor:
 * bind address, redirection IP, passive port range, active and passive mode permissions, TLS
 * options for the command and data channels, connection timeouts, banner, default transfer type
 * and encodings. Getters expose stored values without copying. As a Configuration subclass, its
 * JSON form carries its class name.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.util.PortRange;

/** Settings of the FTP service. */
public class FtpConfiguration extends Configuration {
    private final String bindAddress;
    private final String redirectionIp;
    /**
     * Stored independently of passiveModeAllowed, so the range is kept even while passive mode is
     * off.
     */
    private final PortRange passivePortRange;
    private final boolean activeModeAllowed;
    private final boolean passiveModeAllowed;
    private final boolean forceDataChannelEncryption;
    private final boolean commandNeedClientAuth;
    /**
     * Separate timeouts for the command and data connections. Their unit is not fixed in this
     * class, and no range is checked.
     */
    private final long commandConnectionTimeout;
    private final long dataConnectionTimeout;
    private final boolean explicitSslAllowed;
    private final boolean implicitSslAllowed;
    /**
     * Both arrays are stored by reference, not copied, and null is accepted.
     */
    private final String[] cipherSuites;
    private final String[] enabledProtocols;
    private final String keyAlias;
    private final String banner;
    private final boolean dataNeedClientAuth;
    private final RepresentationType defaultRepresentationType;
    private final String commandEncoding;
    private final String fileNameEncoding;

    /**
     * Takes nineteen positional arguments. Four booleans run in a row from activeModeAllowed to
     * commandNeedClientAuth, and commandEncoding and fileNameEncoding sit side by side. A swapped
     * pair compiles without error, so callers must keep this exact order.
     */
    public FtpConfiguration(String bindAddress, String redirectionIp, PortRange passivePortRange, boolean activeModeAllowed, boolean passiveModeAllowed,
                            boolean forceDataChannelEncryption, boolean commandNeedClientAuth, long commandConnectionTimeout, long dataConnectionTimeout,
                            boolean explicitSslAllowed, boolean implicitSslAllowed, String[] cipherSuites, String[] enabledProtocols, String keyAlias,
                            String banner, boolean dataNeedClientAuth, RepresentationType defaultRepresentationType, String commandEncoding,
                            String fileNameEncoding) {
        this.bindAddress = bindAddress;
        this.redirectionIp = redirectionIp;
        this.passivePortRange = passivePortRange;
        this.activeModeAllowed = activeModeAllowed;
        this.passiveModeAllowed = passiveModeAllowed;
        this.forceDataChannelEncryption = forceDataChannelEncryption;
        this.commandNeedClientAuth = commandNeedClientAuth;
        this.commandConnectionTimeout = commandConnectionTimeout;
        this.dataConnectionTimeout = dataConnectionTimeout;
        this.explicitSslAllowed = explicitSslAllowed;
        this.implicitSslAllowed = implicitSslAllowed;
        this.cipherSuites = cipherSuites;
        this.enabledProtocols = enabledProtocols;
        this.keyAlias = keyAlias;
        this.banner = banner;
        this.dataNeedClientAuth = dataNeedClientAuth;
        this.defaultRepresentationType = defaultRepresentationType;
        this.commandEncoding = commandEncoding;
        this.fileNameEncoding = fileNameEncoding;
    }

    public String getBindAddress() {
        return bindAddress;
    }

    public PortRange getPassivePortRange() {
        return passivePortRange;
    }

    public boolean isActiveModeAllowed() {
        return activeModeAllowed;
    }

    public boolean isExplicitSslAllowed() {
        return explicitSslAllowed;
    }

    public boolean isImplicitSslAllowed() {
        return implicitSslAllowed;
    }

    public long getCommandConnectionTimeout() {
        return commandConnectionTimeout;
    }

    public long getDataConnectionTimeout() {
        return dataConnectionTimeout;
    }

    public String getRedirectionIp() {
        return redirectionIp;
    }

    public boolean isForceDataChannelEncryption() {
        return forceDataChannelEncryption;
    }

    /**
     * A boolean read through a get prefix, like getDataNeedClientAuth, so callers must look for
     * these names rather than isCommandNeedClientAuth.
     */
    public boolean getCommandNeedClientAuth() {
        return commandNeedClientAuth;
    }

    public boolean getDataNeedClientAuth() {
        return dataNeedClientAuth;
    }

    /**
     * May be null, since the constructor stores the argument without a check.
     */
    public RepresentationType getDefaultRepresentationType() {
        return defaultRepresentationType;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this configuration.
     */
    public String[] getEnabledProtocols() {
        return enabledProtocols;
    }

    /** FTP transfer representation types (TYPE command). */
    public enum RepresentationType {
        /**
         * Declaration order fixes the ordinals (ASCII 0, BINARY 1), so reordering changes anything
         * that relies on ordinal values.
         */
        ASCII,
        BINARY
    }
}
