/*
 * Records one connection with its server and client addresses and ports and its user; the package
 * uses hasEnds to find an entry by its four ends and statistics to report it.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.ConnectionStatistics;
import com.elrorio.inet.util.connection.Connection;

/** One user connection of a domain: its connection, its two ends and its user. */
public class ConnectionEntry {

    final Connection connection;
    final String serverIP;
    final int serverPort;
    final String clientIP;
    final int clientPort;
    final String username;

    ConnectionEntry(Connection connection, String serverIP, int serverPort, String clientIP, int clientPort, String username) {
        this.connection = connection;
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.clientIP = clientIP;
        this.clientPort = clientPort;
        this.username = username;
    }

    /**
     * Compares the ports first and the addresses only when both match; this entry's addresses must
     * not be null, while null arguments simply don't match.
     */
    boolean hasEnds(String serverIP, int serverPort, String clientIP, int clientPort) {
        return this.serverPort == serverPort && this.clientPort == clientPort
                && this.serverIP.equals(serverIP) && this.clientIP.equals(clientIP);
    }

    /**
     * Builds a new statistics object on each call from the addresses, ports and user name only.
     */
    ConnectionStatistics statistics() {
        ConnectionStatistics statistics = new ConnectionStatistics();
        statistics.setLocalAddress(serverIP);
        statistics.setLocalPort(serverPort);
        statistics.setRemoteAddress(clientIP);
        statistics.setRemotePort(clientPort);
        statistics.setUsername(username);
        return statistics;
    }
}
