/*
 * Carries the name of the added administrator, set once by the constructor and never checked or
 * changed.
 */
package com.elrorio.inet.mft.events;

/** Published when an administrator is added. */
public class AdministratorAddedEvent {

    private final String administrator;

    public AdministratorAddedEvent(String administrator) {
        this.administrator = administrator;
    }

    public String getAdministrator() {
        return administrator;
    }

}
