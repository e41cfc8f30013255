package com.elrorio.inet.mft.datastore;

/** Published when an account is deleted. */
public class AccountDeletedEvent extends AccountEvent {

    public AccountDeletedEvent(String domainName, String login) {
        super(domainName, login);
    }

}
