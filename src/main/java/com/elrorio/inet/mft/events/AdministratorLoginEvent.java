/*
 * Carries the name of the administrator who logged in, set once by the constructor and never
 * checked.
 */
package com.elrorio.inet.mft.events;

/** Published when an administrator logs in. */
public class AdministratorLoginEvent {

    private final String administrator;

    public AdministratorLoginEvent(String administrator) {
        this.administrator = administrator;
    }

    public String getAdministrator() {
        return administrator;
    }

}
