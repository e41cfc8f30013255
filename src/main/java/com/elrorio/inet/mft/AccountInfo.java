/*
 * Copies the login, the company name and an administrator flag from an account at construction
 * time. The serializable summary keeps no reference to the account.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.Account;

import java.io.Serializable;

/** Summary of an account for account lists. */
public class AccountInfo implements Serializable {
    private final String login;
    private final String company;
    private final boolean administrator;

    public AccountInfo(Account account) {
        this.login = account.getLogin();
        // An account with no company gets a null company name, not an exception.
        this.company = account.getCompany() == null ? null : account.getCompany().getName();
        // Any non-null administration object marks the account as an administrator.
        this.administrator = account.getAdministration() != null;
    }

    public String getLogin() {
        return login;
    }

    public String getCompany() {
        return company;
    }

    public boolean isAdministrator() {
        return administrator;
    }
}
