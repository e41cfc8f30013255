package com.elrorio.inet.mft;

/** Asks for the states of the running triggers of a domain; the handler sets the answer. */
public class TriggerStatesQuery {
    private final String domainName;
    private TriggerState[] states;

    public TriggerStatesQuery(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public TriggerState[] states() {
        return states;
    }

    public void setStates(TriggerState[] states) {
        this.states = states;
    }
}
