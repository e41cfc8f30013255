package com.elrorio.inet.mft.datastore;

/** Published when an account is updated. */
public class AccountUpdatedEvent extends AccountEvent {

    public AccountUpdatedEvent(String domainName, String login) {
        super(domainName, login);
    }

}
