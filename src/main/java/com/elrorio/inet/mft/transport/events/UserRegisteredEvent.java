/*
 * Carries the name of a user who registered, set once at construction.
 */
package com.elrorio.inet.mft.transport.events;

/** Published when a user registers. */
public class UserRegisteredEvent {

    private final String username;

    public UserRegisteredEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
