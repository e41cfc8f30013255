package com.elrorio.inet.mft.subsystems.gui.menu.connect;

import com.elrorio.inet.mft.subsystems.management.ManagementService;

/** Reloads the context and statistics of the server the client is connected to, or asks for a server when it is not. */
public class RefreshMenu {
    private final ConnectDialog dialog;

    public RefreshMenu(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    public void show(ConnectListener listener, ManagementService managementService) {
        if (managementService.isOpen()) {
            dialog.load(listener, managementService, null);
        } else {
            dialog.show(listener, managementService);
        }
    }
}
