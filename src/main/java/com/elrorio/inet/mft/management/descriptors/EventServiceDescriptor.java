package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.workflow.Trigger;

/** Describes the event (trigger) service of a domain. */
public class EventServiceDescriptor extends ServiceDescriptor {

    private Trigger[] triggers = new Trigger[0];

    public Trigger[] getTriggers() {
        return triggers;
    }

    public void setTriggers(Trigger[] triggers) {
        this.triggers = triggers;
    }
}
