package com.elrorio.inet.mft;

/** Removes a reverse proxy from a domain. */
public class DeleteReverseProxyRequest extends DomainItemRequest<String> {
    public DeleteReverseProxyRequest(String domainName, String proxyId) {
        super(domainName, proxyId);
    }

    public String getProxyId() {
        return getItem();
    }
}
