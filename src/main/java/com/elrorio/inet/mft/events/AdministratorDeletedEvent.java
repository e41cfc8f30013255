/*
 * Carries the name of the deleted administrator, set once by the constructor and never checked or
 * changed.
 */
package com.elrorio.inet.mft.events;

/** Published when an administrator is deleted. */
public class AdministratorDeletedEvent {

    private final String administrator;

    public AdministratorDeletedEvent(String administrator) {
        this.administrator = administrator;
    }

    public String getAdministrator() {
        return administrator;
    }

}
