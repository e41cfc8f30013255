package com.elrorio.inet.mft;

/** Runs a trigger of a domain now. */
public class TriggerRunRequest {
    private final String domainName;
    private final String triggerId;

    public TriggerRunRequest(String domainName, String triggerId) {
        this.domainName = domainName;
        this.triggerId = triggerId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getTriggerId() {
        return triggerId;
    }
}
