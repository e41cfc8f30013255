/*
 * Matches a ConnectionEntry only when its connection field is the very object given to the
 * constructor; the test uses ==, so an equal but distinct Connection does not match.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.util.connection.Connection;
import com.elrorio.util.functor.UnaryPredicate;

public class ConnectionMatchPredicate extends UnaryPredicate<ConnectionEntry> {

    private final Connection connection;

    public ConnectionMatchPredicate(Connection connection) {
        this.connection = connection;
    }

    @Override
    public boolean evaluate(ConnectionEntry entry) {
        return this.connection == entry.connection;
    }

}
