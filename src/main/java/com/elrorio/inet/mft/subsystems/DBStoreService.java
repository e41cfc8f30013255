/*
 * Stores a domain's accounts and groups as rows in two tables, each row holding one
 * codec-serialized object under its login or group name. actualStart makes the tables if they are
 * missing and registers the handlers first with a named registry. The handlers then answer account
 * and group queries and operations by reading, writing and deleting rows through pooled
 * connections, decoding every row when a full list is needed. Row reads and writes in the handlers
 * run under this object's lock, while logging and event publishing happen after it is released.
 * Each SQL or codec failure is rethrown as a ServiceException naming the request.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.AccountCountQuery;
import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.AccountInfosQuery;
import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.DeleteAccountOperation;
import com.elrorio.inet.mft.DeleteGroupOperation;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.GroupAccountsQuery;
import com.elrorio.inet.mft.GroupsQuery;
import com.elrorio.inet.mft.SetGroupAccountsRequest;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.StoreGroupOperation;
import com.elrorio.inet.mft.datastore.AccountDeletedEvent;
import com.elrorio.inet.mft.datastore.AccountUpdatedEvent;
import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import com.elrorio.inet.mft.datastore.GroupUpdatedEvent;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountCodec;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.GroupCodec;
import com.elrorio.util.AbstractService;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.io.DataCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A domain's accounts and groups kept in a database, one serialized row a login or group name; answers ahead of the account store. */
public class DBStoreService extends AbstractService<EventRegistry> {

    /**
     * Account rows are keyed by login and group rows by name; both keys are VARCHAR(255) primary
     * keys, so a key has at most one row.
     */
    private static final Table ACCOUNTS = new Table("mft_accounts", "login");
    private static final Table GROUPS = new Table("mft_groups", "name");

    private final PooledConnectionFactory connections;
    private final DataCodec<Account> accountCodec = new AccountCodec();
    private final DataCodec<Group> groupCodec = new GroupCodec();

    public DBStoreService(PooledConnectionFactory connections) {
        this.connections = connections;
    }

    /**
     * Checks that the database answers by opening a pooled connection and asking for its product
     * name; any SQLException reaches the caller, and the connection is released either way.
     */
    public void verify() throws SQLException {
        Connection connection = connections.getConnection();
        try {
            connection.getMetaData().getDatabaseProductName();
        } finally {
            connections.release(connection);
        }
    }

    @Override
    protected void actualStart() throws Exception {
        // Both tables are made before the handlers are registered, so no request reaches a handler
        // ahead of its table.
        Connection connection = connections.getConnection();
        try {
            ACCOUNTS.create(connection);
            GROUPS.create(connection);
        } finally {
            connections.release(connection);
        }
        // The handlers are registered only with a named registry, and at the front, so they answer
        // before other handlers; any other registry gets no registration here.
        if (registry instanceof NamedEventRegistry)
            ((NamedEventRegistry) registry).registerHandlerFirst(this);
    }

    /** Makes the table, with the key columns and the rows' serialized "data", when the database has none of that name. */
    public static void createTable(Connection connection, String name, String keyColumns, String primaryKey) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            // Any SQLException from this probe query counts as a missing table. The data column
            // type follows the product name: BYTEA when it contains "postgres" ignoring case, BLOB
            // otherwise. For the accounts table this gives CREATE TABLE mft_accounts (login
            // VARCHAR(255) NOT NULL, data BLOB, PRIMARY KEY (login)).
            statement.executeQuery("SELECT COUNT(*) FROM " + name).close();
        } catch (SQLException missing) {
            String blob = connection.getMetaData().getDatabaseProductName().toLowerCase().contains("postgres") ? "BYTEA" : "BLOB";
            statement.executeUpdate("CREATE TABLE " + name + " (" + keyColumns + ", data " + blob + ", PRIMARY KEY (" + primaryKey + "))");
        } finally {
            statement.close();
        }
    }

    @Override
    protected void actualStop() {
        // The handlers are unregistered before the pool is disposed, so no new request reaches a
        // handler after the pool is closed.
        if (registry instanceof NamedEventRegistry)
            ((NamedEventRegistry) registry).unregisterHandler(this);
        connections.dispose();
    }

    public synchronized boolean handleAccountQuery(AccountQuery query, EventRegistry domain) throws ServiceException {
        byte[] data = read(ACCOUNTS, query.getLogin(), query);
        // A login with no row yields a null account rather than an error.
        query.setAccount(data == null ? null : decode(accountCodec, data, query));
        return true;
    }

    public synchronized boolean handleAccountInfosQuery(AccountInfosQuery query, EventRegistry domain) throws ServiceException {
        query.infos = new ArrayList<AccountInfo>();
        // Decodes every account row, in key order, to build the summaries.
        for (Account account : accounts(query))
            query.infos.add(new AccountInfo(account));
        return true;
    }

    public synchronized boolean handleAccountListQuery(AccountListQuery query, EventRegistry domain) throws ServiceException {
        List<Account> list = accounts(query);
        query.accounts = list.toArray(new Account[list.size()]);
        return true;
    }

    public synchronized boolean handleAccountCountQuery(AccountCountQuery query, EventRegistry domain) throws ServiceException {
        // Counts by decoding every account row, so the cost grows with the number of accounts.
        query.setCount(accounts(query).size());
        return true;
    }

    public boolean handleStoreAccountOperation(StoreAccountOperation operation, EventRegistry domain) throws ServiceException {
        Account account = operation.getAccount();
        byte[] old;
        // The old row is read and the new one written under one lock, so the old value handed to
        // publishChanges is the one this write replaced.
        synchronized (this) {
            old = read(ACCOUNTS, account.getLogin(), operation);
            write(ACCOUNTS, account.getLogin(), encode(accountCodec, account, operation), operation);
        }
        log(domain, "account stored: " + account.getLogin());
        domain.publish(new AccountUpdatedEvent(nameOf(domain), account.getLogin()));
        // publishChanges receives the previous account, or null when the login had no row before.
        operation.publishChanges(domain, nameOf(domain), old == null ? null : decode(accountCodec, old, operation));
        return true;
    }

    public boolean handleDeleteAccountOperation(DeleteAccountOperation operation, EventRegistry domain) throws ServiceException {
        synchronized (this) {
            // A login with no row raises EntryNotFoundException, and then nothing is logged or
            // published.
            if (!delete(ACCOUNTS, operation.getLogin(), operation))
                throw new EntryNotFoundException(operation);
        }
        log(domain, "account deleted: " + operation.getLogin());
        domain.publish(new AccountDeletedEvent(nameOf(domain), operation.getLogin()));
        return true;
    }

    public synchronized boolean handleGroupsQuery(GroupsQuery query, EventRegistry domain) throws ServiceException {
        List<Group> list = new ArrayList<Group>();
        // Groups come back ordered by name, because the table query sorts by its key column.
        for (byte[] data : GROUPS.all(connections, query))
            list.add(decode(groupCodec, data, query));
        query.setGroups(list.toArray(new Group[list.size()]));
        return true;
    }

    public boolean handleStoreGroupOperation(StoreGroupOperation operation, EventRegistry domain) throws ServiceException {
        Group group = operation.getGroup();
        synchronized (this) {
            // Writing an existing name replaces its row, and a new name gets a new row; unlike
            // accounts, nothing is logged.
            write(GROUPS, group.getName(), encode(groupCodec, group, operation), operation);
        }
        domain.publish(new GroupUpdatedEvent(nameOf(domain), group.getName()));
        return true;
    }

    public boolean handleDeleteGroupOperation(DeleteGroupOperation operation, EventRegistry domain) throws ServiceException {
        synchronized (this) {
            // The group row goes first, so when it is missing the request fails before any account
            // is touched. Each member account then loses the group and is rewritten, all under the
            // same lock.
            if (!delete(GROUPS, operation.getGroupName(), operation))
                throw new EntryNotFoundException(operation);
            for (Account account : accounts(operation)) {
                if (account.isMemberOfGroup(operation.getGroupName())) {
                    account.removeGroup(operation.getGroupName());
                    write(ACCOUNTS, account.getLogin(), encode(accountCodec, account, operation), operation);
                }
            }
        }
        domain.publish(new GroupDeletedEvent(nameOf(domain), operation.getGroupName()));
        return true;
    }

    public synchronized boolean handleGroupAccountsQuery(GroupAccountsQuery query, EventRegistry domain) throws ServiceException {
        List<String> logins = new ArrayList<String>();
        // Membership is found by decoding every account and asking each one, not by a column
        // query.
        for (Account account : accounts(query)) {
            if (account.isMemberOfGroup(query.getGroupName()))
                logins.add(account.getLogin());
        }
        query.setAccounts(logins.toArray(new String[logins.size()]));
        return true;
    }

    public synchronized boolean handleSetGroupAccountsRequest(SetGroupAccountsRequest request, EventRegistry domain) throws ServiceException {
        // The group must have a row. Every account is rewritten, with members gaining the group
        // and all others losing it; names that match no account are ignored, and no event is
        // published.
        if (read(GROUPS, request.getGroupName(), request) == null)
            throw new EntryNotFoundException(request);
        List<String> members = Arrays.asList(request.getAccountNames());
        for (Account account : accounts(request)) {
            if (members.contains(account.getLogin()))
                account.addGroup(request.getGroupName());
            else
                account.removeGroup(request.getGroupName());
            write(ACCOUNTS, account.getLogin(), encode(accountCodec, account, request), request);
        }
        return true;
    }

    /**
     * Decodes all account rows in login order; one row that cannot be decoded fails the whole
     * list.
     */
    private List<Account> accounts(Object request) throws ServiceException {
        List<Account> list = new ArrayList<Account>();
        for (byte[] data : ACCOUNTS.all(connections, request))
            list.add(decode(accountCodec, data, request));
        return list;
    }

    private byte[] read(Table table, String key, Object request) throws ServiceException {
        try {
            Connection connection = connections.getConnection();
            try {
                // The key is bound as a parameter. Since it is the primary key, at most one row
                // comes back, and null means none; closing the statement in the finally block also
                // closes the result set.
                PreparedStatement select = connection.prepareStatement("SELECT data FROM " + table.name + " WHERE " + table.key + " = ?");
                try {
                    select.setString(1, key);
                    ResultSet rows = select.executeQuery();
                    return rows.next() ? rows.getBytes(1) : null;
                } finally {
                    select.close();
                }
            } finally {
                connections.release(connection);
            }
        } catch (SQLException e) {
            throw new ServiceException(request, e);
        }
    }

    private void write(Table table, String key, byte[] data, Object request) throws ServiceException {
        try {
            Connection connection = connections.getConnection();
            try {
                // Tries an update first and inserts only when no row matched, giving
                // insert-or-replace; callers hold this object's lock, so two writes of one key
                // here don't both reach the insert.
                PreparedStatement update = connection.prepareStatement("UPDATE " + table.name + " SET data = ? WHERE " + table.key + " = ?");
                try {
                    update.setBytes(1, data);
                    update.setString(2, key);
                    if (update.executeUpdate() > 0)
                        return;
                } finally {
                    update.close();
                }
                PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table.name + " (" + table.key + ", data) VALUES (?, ?)");
                try {
                    insert.setString(1, key);
                    insert.setBytes(2, data);
                    insert.executeUpdate();
                } finally {
                    insert.close();
                }
            } finally {
                connections.release(connection);
            }
        } catch (SQLException e) {
            throw new ServiceException(request, e);
        }
    }

    private boolean delete(Table table, String key, Object request) throws ServiceException {
        try {
            Connection connection = connections.getConnection();
            try {
                // Returns whether a row was removed, so callers can turn a missing key into
                // EntryNotFoundException.
                PreparedStatement delete = connection.prepareStatement("DELETE FROM " + table.name + " WHERE " + table.key + " = ?");
                try {
                    delete.setString(1, key);
                    return delete.executeUpdate() > 0;
                } finally {
                    delete.close();
                }
            } finally {
                connections.release(connection);
            }
        } catch (SQLException e) {
            throw new ServiceException(request, e);
        }
    }

    /**
     * Serializes the object into memory with the codec; an IOException becomes a ServiceException
     * carrying the request.
     */
    private static <T> byte[] encode(DataCodec<T> codec, T value, Object request) throws ServiceException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            codec.write(value, output);
            return output.toByteArray();
        } catch (IOException e) {
            throw new ServiceException(request, e);
        }
    }

    /**
     * Reads one object back from the row bytes; a codec IOException becomes a ServiceException
     * carrying the request.
     */
    private static <T> T decode(DataCodec<T> codec, byte[] data, Object request) throws ServiceException {
        try {
            return codec.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new ServiceException(request, e);
        }
    }

    private static void log(EventRegistry domain, String message) {
        // Only a Domain registry has a log; for any other registry the message is dropped.
        if (domain instanceof Domain)
            ((Domain) domain).getLog().log(message);
    }

    private static String nameOf(EventRegistry domain) {
        // Falls back to the registry's string form, "null" for a null registry, when it carries no
        // name.
        return domain instanceof NamedEventRegistry ? ((NamedEventRegistry) domain).getName() : String.valueOf(domain);
    }

    /**
     * Pairs a table name with its key column, which both the CREATE statement and every query use.
     */
    private static final class Table {
        private final String name;
        private final String key;

        private Table(String name, String key) {
            this.name = name;
            this.key = key;
        }

        private void create(Connection connection) throws SQLException {
            createTable(connection, name, key + " VARCHAR(255) NOT NULL", key);
        }

        private List<byte[]> all(PooledConnectionFactory connections, Object request) throws ServiceException {
            List<byte[]> list = new ArrayList<byte[]>();
            try {
                Connection connection = connections.getConnection();
                try {
                    Statement statement = connection.createStatement();
                    try {
                        // Reads every row's data ordered by the key column, loading the whole
                        // table into memory at once.
                        ResultSet rows = statement.executeQuery("SELECT data FROM " + name + " ORDER BY " + key);
                        while (rows.next())
                            list.add(rows.getBytes(1));
                    } finally {
                        statement.close();
                    }
                } finally {
                    connections.release(connection);
                }
            } catch (SQLException e) {
                throw new ServiceException(request, e);
            }
            return list;
        }
    }
}
