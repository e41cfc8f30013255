package com.elrorio.inet.mft;

/** Removes a directory monitor from a domain. */
public class DeleteMonitorRequest {
    private final String domainName;
    private final String monitorId;

    public DeleteMonitorRequest(String domainName, String monitorId) {
        this.domainName = domainName;
        this.monitorId = monitorId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getMonitorId() {
        return monitorId;
    }
}
