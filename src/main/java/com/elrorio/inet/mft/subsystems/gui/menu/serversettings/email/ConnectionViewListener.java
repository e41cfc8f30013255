package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Hears the connection view ask for a debug file or a test mail. */
public interface ConnectionViewListener {
    void onDebugFileRequested(ConnectionView view);

    void onTestMailRequested(ConnectionView view);
}
