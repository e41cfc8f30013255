/*
 * Carries the domain name and login that identify the account an event concerns; both are set once
 * through the subclass constructor and only read afterwards.
 */
package com.elrorio.inet.mft.datastore;

/** An event about an account of a domain. */
public abstract class AccountEvent {

    private final String domainName;
    private final String login;

    protected AccountEvent(String domainName, String login) {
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
