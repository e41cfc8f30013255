package com.elrorio.inet.mft.events;

/** Published when a DLP rule matches. */
public class DlpRuleMatchedEvent {

    private final String ruleName;

    public DlpRuleMatchedEvent(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleName() {
        return ruleName;
    }

}
