/*
 * Jackson mix-in shared by several server configuration classes. It maps internal getter names to
 * the names the REST API uses and hides the protocol list and some flags. Several different
 * getters share the names "timeout" and "dataTimeout", so a class that declared two of them would
 * give Jackson two getters for one property.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.management.descriptors.AutoLogoutTimeout;
import com.elrorio.inet.mft.management.descriptors.FtpConfiguration;
import com.elrorio.inet.mft.management.descriptors.SelfRegistrationConfiguration;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public interface ConfigurationMixIn {
    @JsonProperty("timeout")
    long getCommandConnectionTimeout();

    @JsonProperty("dataTimeout")
    long getDataConnectionTimeout();

    @JsonProperty("passiveIp")
    String getRedirectionIp();

    @JsonProperty("forceDataEncryption")
    boolean isForceDataChannelEncryption();

    /**
     * The client-certificate requirement is split by channel into command and data names, while
     * the combined isNeedClientAuth flag is hidden.
     */
    @JsonProperty("commandRequireClientCertificate")
    boolean getCommandNeedClientAuth();

    @JsonProperty("dataRequireClientCertificate")
    boolean getDataNeedClientAuth();

    /**
     * The default representation type enum appears as "defaultTransferMode".
     */
    @JsonProperty("defaultTransferMode")
    FtpConfiguration.RepresentationType getDefaultRepresentationType();

    @JsonProperty("timeout")
    long getConnectionTimeout();

    @JsonProperty("timeout")
    long getTimeoutMillis();

    @JsonProperty("dataTimeout")
    long getDataTimeoutMillis();

    @JsonIgnore
    String[] getEnabledProtocols();

    @JsonIgnore
    boolean isNeedClientAuth();

    @JsonIgnore
    boolean getUseFlashUploadComponent();

    /**
     * The logo content goes out as "logoData", and the redirection URL further down goes out as
     * "logoutUrl".
     */
    @JsonProperty("logoData")
    String getLogo();

    /**
     * The nested auto-logout and self-registration objects are published under short names. Their
     * inner fields follow whatever mapping their own classes have.
     */
    @JsonProperty("autoLogout")
    AutoLogoutTimeout getAutoLogoutTimeout();

    @JsonProperty("selfRegistration")
    SelfRegistrationConfiguration getRegistrationConfiguration();

    /**
     * The e-mail file transfer flag is published as "adHocTransferEnabled", and applet permission
     * as "appletEnabled".
     */
    @JsonProperty("adHocTransferEnabled")
    boolean getEmailFileTransferEnabled();

    @JsonProperty("appletEnabled")
    boolean getAppletAllowed();

    @JsonProperty("logoutUrl")
    String getRedirectionUrl();

}
