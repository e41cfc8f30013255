package com.elrorio.inet.mft.subsystems.gui.menu.serversettings;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.ServerModel;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

/** A page of the server settings: loaded, validated by save(), applied on the server by testConnection(), or cancelled. */
public interface SettingsPage {
    void initialize(SettingsPageListener listener, ManagementService managementService, ServerModel model, ServerContext context);

    void save();

    void testConnection();

    void cancel();
}
