package com.elrorio.inet.vfs;

/** Sends an account that logs in on the web to the management of the users it administers. */
public class ManagementRedirection implements LoginRedirection {

    public ManagementRedirection() {
    }
}
