package com.elrorio.inet.mft;

/** Resumes a paused trigger execution of a domain. */
public class ResumeTriggerRequest extends DomainItemRequest<Long> {
    public ResumeTriggerRequest(String domainName, long triggerId) {
        super(domainName, triggerId);
    }

    public long getTriggerId() {
        return getItem();
    }
}
