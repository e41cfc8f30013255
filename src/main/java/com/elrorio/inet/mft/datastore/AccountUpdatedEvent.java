package com.elrorio.inet.mft.datastore;

/** Published when an account is updated. */
public class AccountUpdatedEvent {

    private final String domainName;
    private final String login;

    public AccountUpdatedEvent(String domainName, String login) {
        this.domainName = domainName;
        this.login = login;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getLogin() {
        return login;
    }

}
