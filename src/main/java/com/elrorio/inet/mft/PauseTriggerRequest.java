package com.elrorio.inet.mft;

/** Pauses a running trigger execution of a domain. */
public class PauseTriggerRequest {
    private final String domainName;
    private final long triggerId;

    public PauseTriggerRequest(String domainName, long triggerId) {
        this.domainName = domainName;
        this.triggerId = triggerId;
    }

    public String getDomainName() {
        return domainName;
    }

    public long getTriggerId() {
        return triggerId;
    }
}
