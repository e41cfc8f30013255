/*
 * Carries a fixed snapshot of the server for its administrators, with every field final and set in
 * one constructor. The licence arrives as five loose values and is packed into the nested License.
 * Its type string then selects an edition entry in ServerDefaults.protocolHandlers.
 * allowsDescriptor and allowsService each consult that entry, answering for service descriptor
 * classes and for optional service classes respectively. If the type has no entry, both methods
 * return false for every class.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.subsystems.SubsystemConfig;
import com.elrorio.util.net.NetworkInterfaceInfo;

import java.io.Serializable;

/**
 * What a server tells its administrators about itself: version, installation, licence, interfaces, algorithms and default configurations.
 */
public class ServerParameters implements Serializable {

    private final String applicationVersion;
    private final String installDir;
    /**
     * This is the nested ServerParameters.License, not com.elrorio.License, because inside this
     * class the member type's simple name takes precedence.
     */
    private final License license;
    /**
     * The arrays are stored as passed, and their getters return the same arrays. Changes made
     * through either side are therefore visible to everyone who holds this object.
     */
    private final NetworkInterfaceInfo[] networkInterfaces;
    private final String[] sslCipherSuites;
    private final String[] sslProtocols;
    private final String[] sshKexes;
    private final String[] sshCiphers;
    private final String[] sshMacs;
    private final String[] sshCompressions;
    private final Configuration[] defaultConfigurations;

    public ServerParameters(String applicationVersion, String installDir, String licenseName, String licensePath, long licenseSize,
                            String licenseType, long licenseLastModified, NetworkInterfaceInfo[] networkInterfaces,
                            String[] sslCipherSuites, String[] sslProtocols, String[] sshKexes, String[] sshCiphers,
                            String[] sshMacs, String[] sshCompressions, Configuration[] defaultConfigurations) {
        this.applicationVersion = applicationVersion;
        this.installDir = installDir;
        // Builds the licence from the separate arguments. licenseType becomes the key that both
        // allow methods look up.
        this.license = new License(licenseName, licensePath, licenseSize, licenseType, licenseLastModified);
        this.networkInterfaces = networkInterfaces;
        this.sslCipherSuites = sslCipherSuites;
        this.sslProtocols = sslProtocols;
        this.sshKexes = sshKexes;
        this.sshCiphers = sshCiphers;
        this.sshMacs = sshMacs;
        this.sshCompressions = sshCompressions;
        this.defaultConfigurations = defaultConfigurations;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getInstallDir() {
        return installDir;
    }

    public License getLicense() {
        return license;
    }

    public NetworkInterfaceInfo[] getNetworkInterfaces() {
        return networkInterfaces;
    }

    public String[] getSslCipherSuites() {
        return sslCipherSuites;
    }

    public String[] getSslProtocols() {
        return sslProtocols;
    }

    public String[] getSshKexes() {
        return sshKexes;
    }

    public String[] getSshCiphers() {
        return sshCiphers;
    }

    public String[] getSshMacs() {
        return sshMacs;
    }

    public String[] getSshCompressions() {
        return sshCompressions;
    }

    public Configuration[] getDefaultConfigurations() {
        return defaultConfigurations;
    }

    /** Whether the licence's edition offers services of this descriptor class. */
    public boolean allowsDescriptor(Class descriptorClass) {
        // Looks up the edition anew on each call. If protocolHandlers changes between calls, the
        // answer can change for the same parameters object.
        SubsystemConfig edition = ServerDefaults.protocolHandlers.get(license.getType());
        return edition != null && edition.containsServiceDescriptor(descriptorClass);
    }

    /** Whether the licence's edition offers this optional service. */
    public boolean allowsService(Class serviceClass) {
        // Uses the same edition lookup as allowsDescriptor but asks containsOptionalService. A
        // class can be allowed by one method and refused by the other.
        SubsystemConfig edition = ServerDefaults.protocolHandlers.get(license.getType());
        return edition != null && edition.containsOptionalService(serviceClass);
    }

    /** The server's licence as its file holds it. */
    public static class License implements Serializable {

        private final String name;
        private final String path;
        private final long size;
        private final String type;
        private final long lastModified;

        public License(String name, String path, long size, String type, long lastModified) {
            this.name = name;
            this.path = path;
            this.size = size;
            this.type = type;
            this.lastModified = lastModified;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public long getLastModified() {
            return lastModified;
        }
    }
}
