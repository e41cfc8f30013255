/*
 * Serializable holder for the names of the domains listed for autostart.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;

/** Which domains start with the server. */
public class DomainsAutoStart implements Serializable {

    /**
     * Starts as an empty array, so no domain is listed until names are set.
     */
    private String[] domainNames = new String[0];

    public String[] getDomainNames() {
        return domainNames;
    }

    public void setDomainNames(String[] domainNames) {
        this.domainNames = domainNames;
    }
}
