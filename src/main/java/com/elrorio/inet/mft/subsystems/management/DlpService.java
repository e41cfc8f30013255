package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.DlpRule;

import java.util.List;

/**
 * The data loss prevention rules of each domain.
 */
public interface DlpService {

    List<DlpRule> rules(String domainName) throws Exception;

    void storeRule(String domainName, DlpRule rule) throws Exception;

    void deleteRule(String domainName, String ruleId) throws Exception;
}
