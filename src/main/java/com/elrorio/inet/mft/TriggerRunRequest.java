package com.elrorio.inet.mft;

/** Runs a trigger of a domain now. */
public class TriggerRunRequest extends DomainItemRequest<String> {
    public TriggerRunRequest(String domainName, String triggerId) {
        super(domainName, triggerId);
    }

    public String getTriggerId() {
        return getItem();
    }
}
