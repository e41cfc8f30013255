package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.VirtualFileDescriptor;

/** Describes the account template service of a domain. */
public class AccountTemplateServiceDescriptor extends ServiceDescriptor {
    /** The template whose name a domain's default template has. */
    public static final AccountTemplate DEFAULT_TEMPLATE = new AccountTemplate("Default", null, new VirtualFileDescriptor[0], null, null, null,
            null, null, null, new IPAccessVerifier.NullVerifier());

    private AccountTemplate[] templates = new AccountTemplate[0];

    public AccountTemplate[] getTemplates() {
        return templates;
    }

    public void setTemplates(AccountTemplate[] templates) {
        this.templates = templates;
    }
}
