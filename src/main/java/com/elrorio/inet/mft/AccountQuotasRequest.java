package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.AccountTransferQuota;

import java.util.Map;

/** Asks for the transfer quotas of a domain's accounts, by login: an AccountQuotasQuery, answered by its handler. */
public class AccountQuotasRequest extends AccountQuotasQuery {

    public AccountQuotasRequest(Domain domain) {
        super(domain);
    }

    @SuppressWarnings("unchecked")
    public Map<String, AccountTransferQuota> getQuotas() {
        return quotas();
    }
}
