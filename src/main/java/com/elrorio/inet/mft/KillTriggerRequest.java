package com.elrorio.inet.mft;

/** Stops a running trigger execution of a domain. */
public class KillTriggerRequest extends DomainItemRequest<Long> {
    public KillTriggerRequest(String domainName, long triggerId) {
        super(domainName, triggerId);
    }

    public long getTriggerId() {
        return getItem();
    }
}
