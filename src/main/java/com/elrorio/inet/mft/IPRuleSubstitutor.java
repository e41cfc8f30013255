package com.elrorio.inet.mft;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Rewrites the addresses taken over from a primary server by a list of rules. */
public class IPRuleSubstitutor implements IPSubstitutor {
    private List<SubstitutionRule> rules = new ArrayList<SubstitutionRule>();

    public List<SubstitutionRule> getRules() {
        return rules;
    }

    public void setRules(List<SubstitutionRule> rules) {
        this.rules = rules;
    }

    /** One rewriting rule. */
    public abstract static class SubstitutionRule implements Serializable {
    }

    /** Replaces one address with another. */
    public static class ExactSubstitutionRule extends SubstitutionRule {
        private String source;
        private String target;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
