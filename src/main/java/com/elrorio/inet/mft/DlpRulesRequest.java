package com.elrorio.inet.mft;

import java.util.List;

/** Asks for the data loss prevention rules of a domain; the handler sets the answer. */
public class DlpRulesRequest {

    private final String domainName;
    private List<DlpRule> rules;

    public DlpRulesRequest(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public List<DlpRule> getRules() {
        return rules;
    }

    public void setRules(List<DlpRule> rules) {
        this.rules = rules;
    }
}
