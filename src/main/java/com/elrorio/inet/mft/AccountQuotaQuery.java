package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.AccountTransferQuota;

/** Asks for the transfer quota of one account of a domain; the handler sets the answer. */
public class AccountQuotaQuery {
    private final Domain domain;
    private final String login;
    private AccountTransferQuota quota;

    public AccountQuotaQuery(Domain domain, String login) {
        this.domain = domain;
        this.login = login;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getDomainName() {
        return domain.getName();
    }

    public String getLogin() {
        return login;
    }

    public AccountTransferQuota quota() {
        return quota;
    }

    public void setQuota(AccountTransferQuota quota) {
        this.quota = quota;
    }
}
