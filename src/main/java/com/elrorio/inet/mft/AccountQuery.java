package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Account;

/** Asks a domain for the account with a login; the handler sets the answer, or leaves it null. */
public class AccountQuery {
    private final String login;
    private Account account;

    public AccountQuery(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public Account account() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
