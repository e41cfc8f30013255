/*
 * Carries the criteria for closing user connections of one domain: a protocol, the local and
 * remote ends, and a selector. The selector decides whether the close applies to one connection,
 * to a user or to an address. All values are final and set once, and the handler reads them
 * through the getters.
 */
package com.elrorio.inet.mft;

/** Closes the matching user connections of a domain. */
public class CloseConnectionRequest {
    private final String domainName;
    private final String protocol;
    private final int localPort;
    private final String localIp;
    private final int remotePort;
    private final String remoteIp;
    /**
     * One of CONNECTION, USER or ADDRESS; the handler uses it to choose which of the other values
     * it matches on.
     */
    private final CloseSessionSelector selector;

    /**
     * Ports are primitive ints, so an end given no port still carries 0 rather than null.
     */
    public CloseConnectionRequest(String domainName, String protocol, int localPort, String localIp, int remotePort, String remoteIp, CloseSessionSelector selector) {
        this.domainName = domainName;
        this.protocol = protocol;
        this.localPort = localPort;
        this.localIp = localIp;
        this.remotePort = remotePort;
        this.remoteIp = remoteIp;
        this.selector = selector;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public CloseSessionSelector getSelector() {
        return selector;
    }
}
