package com.elrorio.inet.mft.transport.events;

/** Published when an account's password is changed. */
public class UserPasswordChangedEvent {
    private final String login;

    public UserPasswordChangedEvent(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
