/*
 * Carries the connection of a client that disconnected, given at construction and returned as is.
 */
package com.elrorio.inet.mft.transport.events;

import com.elrorio.inet.util.connection.Connection;

/** Published when a client disconnects. */
public class UserDisconnectEvent {

    private final Connection connection;

    public UserDisconnectEvent(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

}
