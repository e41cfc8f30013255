package com.elrorio.inet.mft;

/** Removes a directory monitor from a domain. */
public class DeleteMonitorRequest extends DomainItemRequest<String> {
    public DeleteMonitorRequest(String domainName, String monitorId) {
        super(domainName, monitorId);
    }

    public String getMonitorId() {
        return getItem();
    }
}
