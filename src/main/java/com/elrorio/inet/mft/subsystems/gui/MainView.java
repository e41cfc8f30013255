/*
 * Declares what the main window can be told to show. A status area holds the connection, version,
 * server statistics and client memory. A domain list can be added to, updated, removed from or
 * cleared. The user's requests come back through the listener passed to setListener.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.subsystems.management.ManagerConnection;

/** The main window of the management client: the server's domains and its status. */
public interface MainView {

    void setListener(MainViewListener listener);

    void showConnection(ManagerConnection connection);

    void showServerInfo(ServerInfo serverInfo);

    void showStatistics(ServerStatistics statistics);

    void showMemoryUsage(long usedMegaBytes, long maxMegaBytes);

    void clearStatus();

    void addDomain(DomainStatistics statistics);

    void updateDomain(DomainStatistics statistics);

    void removeDomain(String domainName);

    void clearDomains();
}
