package com.elrorio.inet.mft;

import com.elrorio.License;

import java.io.Serializable;

/**
 * The licence the server runs under: its product, owner, edition and, when bound to one, its host.
 */
public class ServerLicense implements License, Serializable {

    private final String product;
    private final String owner;
    private final String edition;
    private final String host;
    private final String serialNumber;

    public ServerLicense(String product, String owner, String edition, String host, String serialNumber) {
        this.product = product;
        this.owner = owner;
        this.edition = edition;
        this.host = host;
        this.serialNumber = serialNumber;
    }

    public String getOwner() {
        return owner;
    }

    public String getEdition() {
        return edition;
    }

    /** The licence's type: its edition. */
    public String getType() {
        return edition;
    }

    public String getHost() {
        return host;
    }
}
