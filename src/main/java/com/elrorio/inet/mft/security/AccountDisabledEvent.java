package com.elrorio.inet.mft.security;

/** Published when an account is disabled. */
public class AccountDisabledEvent {

    private final String domainName;
    private final String login;

    public AccountDisabledEvent(String domainName, String login) {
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
