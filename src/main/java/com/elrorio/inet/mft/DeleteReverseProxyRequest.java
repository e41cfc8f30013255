package com.elrorio.inet.mft;

/** Removes a reverse proxy from a domain. */
public class DeleteReverseProxyRequest {
    private final String domainName;
    private final String proxyId;

    public DeleteReverseProxyRequest(String domainName, String proxyId) {
        this.domainName = domainName;
        this.proxyId = proxyId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getProxyId() {
        return proxyId;
    }
}
