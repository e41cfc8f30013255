package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.vfs.AccountTemplate;

/** Describes the account template service of a domain. */
public class AccountTemplateServiceDescriptor extends ServiceDescriptor {
    private AccountTemplate[] templates = new AccountTemplate[0];

    public AccountTemplate[] getTemplates() {
        return templates;
    }

    public void setTemplates(AccountTemplate[] templates) {
        this.templates = templates;
    }
}
