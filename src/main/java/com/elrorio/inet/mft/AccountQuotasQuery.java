package com.elrorio.inet.mft;

import java.util.Map;

/** Asks for the transfer quotas of the accounts of a domain, by login; the handler sets the answer. */
public class AccountQuotasQuery {
    private final Domain domain;
    private Map quotas;

    public AccountQuotasQuery(Domain domain) {
        this.domain = domain;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getDomainName() {
        return domain.getName();
    }

    public Map quotas() {
        return quotas;
    }

    public void setQuotas(Map quotas) {
        this.quotas = quotas;
    }
}
