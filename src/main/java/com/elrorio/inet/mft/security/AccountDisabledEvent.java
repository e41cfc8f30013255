package com.elrorio.inet.mft.security;

import com.elrorio.inet.mft.datastore.AccountEvent;

/** Published when an account is disabled. */
public class AccountDisabledEvent extends AccountEvent {

    public AccountDisabledEvent(String domainName, String login) {
        super(domainName, login);
    }

}
