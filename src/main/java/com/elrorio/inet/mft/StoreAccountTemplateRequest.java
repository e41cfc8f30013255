package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.AccountTemplate;

/** Adds or replaces an account template of a domain. */
public class StoreAccountTemplateRequest extends DomainItemRequest<AccountTemplate> {
    public StoreAccountTemplateRequest(String domainName, AccountTemplate template) {
        super(domainName, template);
    }

    public AccountTemplate getTemplate() {
        return getItem();
    }
}
