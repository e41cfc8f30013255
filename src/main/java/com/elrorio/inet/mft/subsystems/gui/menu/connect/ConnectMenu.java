package com.elrorio.inet.mft.subsystems.gui.menu.connect;

import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

/** The first connect of the client: shows the main window, then asks for a server. */
public class ConnectMenu {
    private final MainFrame frame;
    private final ConnectDialog dialog;

    public ConnectMenu(MainFrame frame, ConnectDialog dialog) {
        this.frame = frame;
        this.dialog = dialog;
    }

    public void show(ConnectListener listener, ManagementService managementService) {
        frame.setVisible(true);
        dialog.show(listener, managementService);
    }
}
