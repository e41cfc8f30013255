/*
 * Carries a domain name and the domain's new trigger list; getTriggers returns the item that
 * DomainItemRequest holds.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.workflow.Trigger;

import java.util.List;

/** Replaces the triggers of a domain. */
public class SetTriggersRequest extends DomainItemRequest<List<Trigger>> {
    public SetTriggersRequest(String domainName, List<Trigger> triggers) {
        super(domainName, triggers);
    }

    public List<Trigger> getTriggers() {
        return getItem();
    }
}
