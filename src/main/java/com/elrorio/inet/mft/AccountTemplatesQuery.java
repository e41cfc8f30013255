package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.AccountTemplate;

/** Asks the domain for its account templates; the handler sets the answer. */
public class AccountTemplatesQuery {

    private AccountTemplate[] templates;

    public AccountTemplate[] getTemplates() {
        return templates;
    }

    public void setTemplates(AccountTemplate[] templates) {
        this.templates = templates;
    }
}
