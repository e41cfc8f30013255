package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.AccountTemplate;

/** Adds or replaces an account template of a domain. */
public class StoreAccountTemplateRequest {
    private final String domainName;
    private final AccountTemplate template;

    public StoreAccountTemplateRequest(String domainName, AccountTemplate template) {
        this.domainName = domainName;
        this.template = template;
    }

    public String getDomainName() {
        return domainName;
    }

    public AccountTemplate getTemplate() {
        return template;
    }
}
