package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.Administrator;

import java.util.Set;

/**
 * Published when the administrators of the server have been replaced.
 */
public class AdministratorsUpdatedEvent {

    private final Set<Administrator> administrators;

    public AdministratorsUpdatedEvent(Set<Administrator> administrators) {
        this.administrators = administrators;
    }

    public Set<Administrator> getAdministrators() {
        return administrators;
    }
}
