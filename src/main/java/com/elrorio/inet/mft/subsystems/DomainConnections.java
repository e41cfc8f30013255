/*
 * Tracks a domain's open connections and the logins made over them, pairing each login with a
 * connection by its ports and client address. Closing removes the matching login entries under the
 * lock and closes their connections once it is released; connect, login, removeConnection and
 * statistics hold the lock for their whole run.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.CloseSessionSelector;
import com.elrorio.inet.mft.ConnectionStatistics;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.util.Lists;
import com.elrorio.util.functor.UnaryPredicate;

import java.util.Iterator;
import java.util.List;

/** The user connections of one domain. */
public class DomainConnections {

    /**
     * One entry per login; connected holds every connection whether or not anyone has logged in
     * over it.
     */
    private final List<ConnectionEntry> entries = Lists.newList();
    private final List<Connection> connected = Lists.newList();

    public synchronized void connect(Connection connection) {
        connected.add(connection);
    }

    /** Enters the login with the connection that has the same ends. */
    public synchronized void login(String serverIP, int serverPort, String clientIP, int clientPort, String username) {
        Connection connection = null;
        // The server IP is not compared; if several connections match, the last one wins, and if
        // none does the entry is still added with no connection.
        for (Connection candidate : connected) {
            if (candidate.getClientPort() == clientPort && candidate.getServerPort() == serverPort && candidate.getClientIP().equals(clientIP))
                connection = candidate;
        }
        entries.add(new ConnectionEntry(connection, serverIP, serverPort, clientIP, clientPort, username));
    }

    public synchronized void removeConnection(Connection connection) {
        // Login entries that ConnectionMatchPredicate accepts for this connection go with it,
        // without the connection being closed here.
        connected.remove(connection);
        remove(new ConnectionMatchPredicate(connection));
    }

    /** Closes the connection with these ends, or every connection of its user or from its client address. */
    public void close(final CloseSessionSelector selector, String serverIP, int serverPort, String clientIP, int clientPort) {
        // Nothing is closed when no entry has exactly these four ends, whatever the selector.
        final ConnectionEntry selected = find(serverIP, serverPort, clientIP, clientPort);
        if (selected == null)
            return;
        closeAll(remove(new UnaryPredicate<ConnectionEntry>() {
            @Override
            public boolean evaluate(ConnectionEntry entry) {
                // The selected entry matches itself in every case; USER also takes the other
                // logins of the same username, ADDRESS those from the same client IP.
                switch (selector) {
                    case USER:
                        return entry.username.equals(selected.username);
                    case ADDRESS:
                        return entry.clientIP.equals(selected.clientIP);
                    default:
                        return entry == selected;
                }
            }
        }));
    }

    public void closeUser(final String username) {
        closeAll(remove(new UnaryPredicate<ConnectionEntry>() {
            @Override
            public boolean evaluate(ConnectionEntry entry) {
                // Every login of this username is removed; a name with none gives an empty list
                // and closes nothing.
                return entry.username.equals(username);
            }
        }));
    }

    public synchronized List<ConnectionStatistics> statistics() {
        // Built under the lock, so the caller gets its own list.
        List<ConnectionStatistics> statistics = Lists.newList();
        for (ConnectionEntry entry : entries)
            statistics.add(entry.statistics());
        return statistics;
    }

    private synchronized ConnectionEntry find(String serverIP, int serverPort, String clientIP, int clientPort) {
        for (ConnectionEntry entry : entries) {
            if (entry.hasEnds(serverIP, serverPort, clientIP, clientPort))
                return entry;
        }
        return null;
    }

    /** Removes the matching entries and answers them. */
    private synchronized List<ConnectionEntry> remove(UnaryPredicate<ConnectionEntry> predicate) {
        List<ConnectionEntry> removed = Lists.newList();
        // Removing through the iterator keeps the loop valid while entries shrinks.
        for (Iterator<ConnectionEntry> it = entries.iterator(); it.hasNext(); ) {
            ConnectionEntry entry = it.next();
            if (predicate.evaluate(entry)) {
                it.remove();
                removed.add(entry);
            }
        }
        return removed;
    }

    /** Cuts the clients of the entries off, outside the lock: their disconnects come back here. */
    private static void closeAll(List<ConnectionEntry> closed) {
        for (ConnectionEntry entry : closed) {
            // Entries logged in without a matching connection are only dropped from the list.
            if (entry.connection != null)
                entry.connection.close();
        }
    }
}
