/*
 * Hands out JDBC connections, reusing idle ones released earlier before opening new ones through
 * DriverManager. Released connections go to the front of an idle list, so the most recently
 * released one is reused first, and getConnection throws away entries that have been idle longer
 * than the time to live. This object's lock guards the list, while closing and opening connections
 * happen outside the lock.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.ConnectionPoolSettings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Opens JDBC connections and keeps released ones for reuse, up to the pool size and for the idle time to live in seconds. */
public class PooledConnectionFactory {

    private final ConnectionPoolSettings settings;
    private final LinkedList<Idle> idle = new LinkedList<Idle>();

    public PooledConnectionFactory(ConnectionPoolSettings settings) {
        this.settings = settings;
    }

    public Connection getConnection() throws SQLException {
        List<Connection> expired = new ArrayList<Connection>();
        Connection connection = null;
        synchronized (this) {
            long now = System.currentTimeMillis();
            while (connection == null && !idle.isEmpty()) {
                Idle entry = idle.removeFirst();
                // The time to live is in seconds, and zero or less keeps idle connections forever.
                // With 30, an entry released 31000 ms ago has expired and is closed.
                if (settings.getIdleTimeToLive() > 0 && now - entry.since > settings.getIdleTimeToLive() * 1000)
                    expired.add(entry.connection);
                else
                    connection = entry.connection;
            }
        }
        for (Connection old : expired)
            closeQuietly(old);
        // A reused connection that is already closed is dropped and a new one is opened in its
        // place; no other idle entry is tried.
        if (connection != null && !connection.isClosed())
            return connection;
        return DriverManager.getConnection(settings.getUrl(), settings.getUsername(), settings.getPassword());
    }

    public void release(Connection connection) {
        if (connection == null)
            return;
        synchronized (this) {
            // A pool size below one still keeps one idle connection. Once the limit is reached, a
            // released connection is closed instead of kept.
            if (idle.size() < Math.max(1, settings.getPoolSize())) {
                idle.addFirst(new Idle(connection));
                return;
            }
        }
        closeQuietly(connection);
    }

    public void dispose() {
        List<Idle> closing;
        synchronized (this) {
            closing = new ArrayList<Idle>(idle);
            idle.clear();
        }
        for (Idle entry : closing)
            closeQuietly(entry.connection);
    }

    private static void closeQuietly(Connection connection) {
        try {
            connection.close();
        } catch (SQLException ignored) {
        }
    }

    private static final class Idle {
        private final Connection connection;
        private final long since = System.currentTimeMillis();

        private Idle(Connection connection) {
            this.connection = connection;
        }
    }
}
