/*
 * Carries one login attempt, with username, password and client address fixed at construction, and
 * stores the account picked for it. Until accept runs, getAccountName and getAccountTemplate both
 * return null.
 */
package com.elrorio.inet.mft;

/** Asks a domain's running authentication services, in the order they started, whether a login and password are good. */
public class LoginRequest {
    private final String username;
    private final String password;
    private final String clientAddress;
    private String accountName;
    private String accountTemplate;

    public LoginRequest(String username, String password, String clientAddress) {
        this.username = username;
        this.password = password;
        this.clientAddress = clientAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    /**
     * Each call overwrites both values, so only the last accepted account and template remain, and
     * a null passed here clears the earlier one.
     */
    public void accept(String accountName, String accountTemplate) {
        this.accountName = accountName;
        this.accountTemplate = accountTemplate;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }
}
