/*
 * The two callbacks that end a connect dialog's work: one with the loaded server data, one when
 * the user cancels.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.connect;

import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagerConnection;

/** Hears the end of a connect or refresh. */
public interface ConnectListener {

    /**
     * connection is null when the data came from a refresh of an already open service.
     */
    void onConnected(ConnectDialog dialog, ManagerConnection connection, ServerContext context, ServerStatistics statistics);

    void onConnectCancelled(ConnectDialog dialog);
}
