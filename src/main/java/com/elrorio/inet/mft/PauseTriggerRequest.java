package com.elrorio.inet.mft;

/** Pauses a running trigger execution of a domain. */
public class PauseTriggerRequest extends DomainItemRequest<Long> {
    public PauseTriggerRequest(String domainName, long triggerId) {
        super(domainName, triggerId);
    }

    public long getTriggerId() {
        return getItem();
    }
}
