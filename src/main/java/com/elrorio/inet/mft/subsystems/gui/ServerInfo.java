package com.elrorio.inet.mft.subsystems.gui;

/** What the client knows of the server it is connected to. */
public class ServerInfo {

    private final String applicationVersion;

    public ServerInfo(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }
}
