/*
 * Holds the e-mail service settings in final fields, filled by one twenty-argument constructor and
 * read back through matching getters, so the whole configuration moves as a single serializable
 * value. Nothing is checked or defaulted: each argument, null included, is stored as given. The
 * allowed-domain list and the ad hoc database settings are kept by reference, so later changes a
 * caller makes to them show through the getters.
 */
package com.elrorio.inet.mft.management.common;

import com.elrorio.inet.mft.AdHocDbConfiguration;

import java.io.Serializable;
import java.util.List;

/** Settings of the e-mail service: the SMTP connection, message keys and ad hoc transfer options. */
public class EmailServiceConfiguration implements Serializable {
    private final String host;
    private final int port;
    /**
     * Free text: no set of accepted values is enforced here.
     */
    private final String connectionType;
    private final String username;
    private final String password;
    /**
     * Only the alias names are carried here, not the key material.
     */
    private final String encryptionKeyAlias;
    private final String signingKeyAlias;
    private final String sender;
    private final String replyTo;
    private final String debugFile;
    /**
     * The ad hoc options that follow are stored whatever this flag says. Nothing in this class
     * ties them to it.
     */
    private final boolean enableAdHocTransfer;
    private final boolean enablePasswordProtection;
    /**
     * A plain int with no range check. Whatever value is passed is kept.
     */
    private final int passwordProtectionType;
    private final LinkExpiresRange linkExpiresRange;
    private final int maxDownloadsDefault;
    private final boolean publicContactRecipientsAllowed;
    private final boolean topLevelDomainRecipientsAllowed;
    /**
     * Stored apart from topLevelDomainRecipientsAllowed. The constructor accepts a non-empty list
     * with that flag false, or a null list with it true.
     */
    private final List<String> allowedTopLevelDomains;
    private final AdHocDbConfiguration adHocDbConfiguration;
    /**
     * The service-wide switch. It is stored independently of enableAdHocTransfer, so either can be
     * true while the other is false.
     */
    private final boolean enabled;

    /**
     * All arguments are positional, and eight Strings from connectionType to debugFile sit in a
     * row, as do two pairs of booleans. A swapped username and password, or a swapped pair of
     * recipient flags, compiles without error, so callers must keep this exact order.
     */
    public EmailServiceConfiguration(String host, int port, String connectionType, String username, String password,
                                     String encryptionKeyAlias, String signingKeyAlias, String sender, String replyTo, String debugFile,
                                     boolean enableAdHocTransfer, boolean enablePasswordProtection, int passwordProtectionType,
                                     LinkExpiresRange linkExpiresRange, int maxDownloadsDefault, boolean publicContactRecipientsAllowed,
                                     boolean topLevelDomainRecipientsAllowed, List<String> allowedTopLevelDomains,
                                     AdHocDbConfiguration adHocDbConfiguration, boolean enabled) {
        this.host = host;
        this.port = port;
        this.connectionType = connectionType;
        this.username = username;
        this.password = password;
        this.encryptionKeyAlias = encryptionKeyAlias;
        this.signingKeyAlias = signingKeyAlias;
        this.sender = sender;
        this.replyTo = replyTo;
        this.debugFile = debugFile;
        this.enableAdHocTransfer = enableAdHocTransfer;
        this.enablePasswordProtection = enablePasswordProtection;
        this.passwordProtectionType = passwordProtectionType;
        this.linkExpiresRange = linkExpiresRange;
        this.maxDownloadsDefault = maxDownloadsDefault;
        this.publicContactRecipientsAllowed = publicContactRecipientsAllowed;
        this.topLevelDomainRecipientsAllowed = topLevelDomainRecipientsAllowed;
        // The list is stored without copying, so the caller and this object share one list.
        this.allowedTopLevelDomains = allowedTopLevelDomains;
        this.adHocDbConfiguration = adHocDbConfiguration;
        this.enabled = enabled;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getEncryptionKeyAlias() {
        return encryptionKeyAlias;
    }

    public String getSigningKeyAlias() {
        return signingKeyAlias;
    }

    public String getSender() {
        return sender;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getDebugFile() {
        return debugFile;
    }

    public boolean isEnableAdHocTransfer() {
        return enableAdHocTransfer;
    }

    public boolean isEnablePasswordProtection() {
        return enablePasswordProtection;
    }

    public int getPasswordProtectionType() {
        return passwordProtectionType;
    }

    public LinkExpiresRange getLinkExpiresRange() {
        return linkExpiresRange;
    }

    public int getMaxDownloadsDefault() {
        return maxDownloadsDefault;
    }

    public boolean isPublicContactRecipientsAllowed() {
        return publicContactRecipientsAllowed;
    }

    public boolean isTopLevelDomainRecipientsAllowed() {
        return topLevelDomainRecipientsAllowed;
    }

    /**
     * Returns the shared list itself. Modifying it changes this configuration for every reader.
     */
    public List<String> getAllowedTopLevelDomains() {
        return allowedTopLevelDomains;
    }

    public AdHocDbConfiguration getAdHocDbConfiguration() {
        return adHocDbConfiguration;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
