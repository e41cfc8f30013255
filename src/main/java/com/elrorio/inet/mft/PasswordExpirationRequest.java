package com.elrorio.inet.mft;

/** Asks whether an account's password expires soon; nothing keeps a password's expiry, so no handler answers it. */
public class PasswordExpirationRequest {
    private final String login;
    private boolean passwordExpiring;

    public PasswordExpirationRequest(String login) {
        this.login = login;
    }

    public boolean isPasswordExpiring() {
        return passwordExpiring;
    }
}
