/*
 * Serializable bean that describes one drop zone through four string properties, each with its own
 * getter and setter: zone name, virtual zone directory, account name and URL branding name.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;

/** A drop zone of a domain: its name, virtual folder, account and web theme. */
public class DropZoneDescriptor implements Serializable {
    /**
     * All four fields stay null until set, and nothing here checks them or ties them to each
     * other.
     */
    private String zoneName;
    private String virtualZoneDirectory;
    private String accountName;
    private String urlBrandingName;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getVirtualZoneDirectory() {
        return virtualZoneDirectory;
    }

    public void setVirtualZoneDirectory(String virtualZoneDirectory) {
        this.virtualZoneDirectory = virtualZoneDirectory;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUrlBrandingName() {
        return urlBrandingName;
    }

    public void setUrlBrandingName(String urlBrandingName) {
        this.urlBrandingName = urlBrandingName;
    }
}
