/*
 * Carries the name of the changed administrator, set once by the constructor and never checked or
 * changed.
 */
package com.elrorio.inet.mft.events;

/** Published when an administrator is changed. */
public class AdministratorChangedEvent {

    private final String administrator;

    public AdministratorChangedEvent(String administrator) {
        this.administrator = administrator;
    }

    public String getAdministrator() {
        return administrator;
    }

}
