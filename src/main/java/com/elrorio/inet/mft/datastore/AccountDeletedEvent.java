package com.elrorio.inet.mft.datastore;

/** Published when an account is deleted. */
public class AccountDeletedEvent {

    private final String domainName;
    private final String login;

    public AccountDeletedEvent(String domainName, String login) {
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
