package com.elrorio.inet.mft.transport.events;

/** Published when a user changes the password. */
public class UserPasswordChangedEvent {

    private final String username;

    public UserPasswordChangedEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
