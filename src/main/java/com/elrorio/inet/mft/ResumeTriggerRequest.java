package com.elrorio.inet.mft;

/** Resumes a paused trigger execution of a domain. */
public class ResumeTriggerRequest {
    private final String domainName;
    private final long triggerId;

    public ResumeTriggerRequest(String domainName, long triggerId) {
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
