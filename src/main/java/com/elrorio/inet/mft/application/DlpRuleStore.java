/*
 * Keeps data loss prevention rules for each domain name in one map, saved in the application's
 * configuration under the class's full name. A domain with no saved entry reads as a copy of
 * ServerDefaults.dlpRules, so its first store or delete saves that changed default list as the
 * domain's own. Rules are matched by name. Storing a rule drops any rules of the same name and
 * appends it. Deleting a name that is absent saves the list unchanged and does not fail.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.subsystems.management.DlpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data loss prevention rules of each domain, by name, starting from the default rules and kept in the server's saved configuration.
 */
public class DlpRuleStore implements DlpService {

    private static final String RULES_KEY = DlpRuleStore.class.getName();

    private final ServerApplication application;

    public DlpRuleStore(ServerApplication application) {
        this.application = application;
    }

    public synchronized List<DlpRule> rules(String domainName) {
        List<DlpRule> rules = all().get(domainName);
        // Returns a new list on each call, so callers and the without method can change it freely.
        return new ArrayList<DlpRule>(rules == null ? ServerDefaults.dlpRules : rules);
    }

    public synchronized void storeRule(String domainName, DlpRule rule) throws IOException {
        // For example, storing a new rule named a into [a, b] gives [b, a]: rules with the same
        // name are removed first, and then the new rule is appended.
        List<DlpRule> rules = without(domainName, rule.getName());
        rules.add(rule);
        save(domainName, rules);
    }

    public synchronized void deleteRule(String domainName, String ruleId) throws IOException {
        save(domainName, without(domainName, ruleId));
    }

    private List<DlpRule> without(String domainName, String ruleId) {
        List<DlpRule> rules = rules(domainName);
        // Loops over a second copy while removing from the first, so removals never disturb the
        // loop.
        for (DlpRule rule : rules(domainName)) {
            if (rule.getName().equals(ruleId))
                rules.remove(rule);
        }
        return rules;
    }

    @SuppressWarnings("unchecked")
    private Map<String, ArrayList<DlpRule>> all() {
        Map<String, ArrayList<DlpRule>> all = (Map<String, ArrayList<DlpRule>>) application.getConfiguration(RULES_KEY);
        // When nothing is saved yet, this returns a new empty map that is not stored until save
        // runs.
        return all == null ? new HashMap<String, ArrayList<DlpRule>>() : all;
    }

    private void save(String domainName, List<DlpRule> rules) throws IOException {
        // Copies the saved map, puts a copy of this domain's list into it, then stores the whole
        // map back under RULES_KEY.
        HashMap<String, ArrayList<DlpRule>> all = new HashMap<String, ArrayList<DlpRule>>(all());
        all.put(domainName, new ArrayList<DlpRule>(rules));
        application.storeConfiguration(RULES_KEY, all);
    }
}
