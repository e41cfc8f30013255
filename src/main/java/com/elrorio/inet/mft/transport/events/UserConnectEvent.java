/*
 * Carries the connection of a client that connected, given at construction and returned as is.
 */
package com.elrorio.inet.mft.transport.events;

import com.elrorio.inet.util.connection.Connection;

/** Published when a client connects. */
public class UserConnectEvent {

    private final Connection connection;

    public UserConnectEvent(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

}
