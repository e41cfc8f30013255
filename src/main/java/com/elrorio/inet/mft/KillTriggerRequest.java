package com.elrorio.inet.mft;

/** Stops a running trigger execution of a domain. */
public class KillTriggerRequest {
    private final String domainName;
    private final long triggerId;

    public KillTriggerRequest(String domainName, long triggerId) {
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
