package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.subsystems.DBStoreService;
import com.elrorio.inet.mft.subsystems.adhoctransfer.web.AdviceVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The ad hoc transfer advices of each folder in a database table, one serialized advice a row. The store keeps its
 * connection for the configured time to live, then opens another.
 */
public class JdbcAdviceStore implements AdHocTransferAdviceStore {
    private static final String TABLE = "mft_adhoc_advices";

    private final ConnectionProvider connections;
    private AdHocDbConfiguration configuration = new AdHocDbConfiguration();
    private Connection connection;
    private long opened;

    public JdbcAdviceStore(ConnectionProvider connections) {
        this.connections = connections;
    }

    public AdHocTransferAdvice findAdvice(String folderId, String adviceId) throws AdHocStorageException {
        List<AdHocTransferAdvice> advices = read(folderId, adviceId, false);
        return advices.isEmpty() ? null : advices.get(0);
    }

    /** The advice stored under the key, when it is the one of that id; here an advice's key is its id. */
    public AdHocTransferAdvice findAdviceByKey(String folderId, String dbKey, String adviceId) throws AdHocStorageException {
        AdHocTransferAdvice advice = findAdvice(folderId, dbKey);
        return advice != null && advice.getId().equals(adviceId) ? advice : null;
    }

    public AdviceVO findAdviceVO(String folderId, String adviceId) throws AdHocStorageException {
        AdHocTransferAdvice advice = findAdvice(folderId, adviceId);
        return advice == null ? null : AdHocTransferAdviceBuilder.toAdviceVO(advice);
    }

    /** The folder's advices whose subject, sender or recipient holds the term (all when it is empty). */
    public List<AdviceVO> listAdviceVOs(String folderId, String searchTerm) throws AdHocStorageException {
        List<AdviceVO> found = new ArrayList<AdviceVO>();
        for (AdHocTransferAdvice advice : listAdvices(folderId)) {
            AdviceVO vo = AdHocTransferAdviceBuilder.toAdviceVO(advice);
            if (searchTerm == null || (vo.subject + " " + vo.sender + " " + vo.recipient).contains(searchTerm))
                found.add(vo);
        }
        return found;
    }

    public List<AdHocTransferAdvice> listAdvices(String folderId) throws AdHocStorageException {
        return read(folderId, null, true);
    }

    /** Stores each advice in place of the folder's advice of its id, or as a new one. */
    public void saveAdvices(String folderId, Collection<AdHocTransferAdvice> advices) throws AdHocStorageException {
        for (AdHocTransferAdvice advice : advices) {
            if (update("UPDATE " + TABLE + " SET data = ? WHERE folder_id = ? AND advice_id = ?", serialize(advice), folderId, advice.getId()) == 0)
                addAdvice(folderId, advice);
        }
    }

    public void addAdviceArray(String folderId, AdHocTransferAdvice... advices) throws AdHocStorageException {
        saveAdvices(folderId, Arrays.asList(advices));
    }

    public void addAdvice(String folderId, AdHocTransferAdvice advice) throws AdHocStorageException {
        update("INSERT INTO " + TABLE + " (folder_id, advice_id, active, data) VALUES (?, ?, ?, ?)", folderId, advice.getId(), true, serialize(advice));
    }

    public void deleteAdvice(String folderId, String adviceId) throws AdHocStorageException {
        update("DELETE FROM " + TABLE + " WHERE folder_id = ? AND advice_id = ?", folderId, adviceId);
    }

    public void revokeAdvice(String folderId, String adviceId) throws AdHocStorageException {
        AdHocTransferAdvice advice = findAdvice(folderId, adviceId);
        if (advice != null) {
            advice.setRevoked(true);
            saveAdvices(folderId, Arrays.asList(advice));
        }
    }

    public void deleteAllAdvices(String folderId) throws AdHocStorageException {
        update("DELETE FROM " + TABLE + " WHERE folder_id = ?", folderId);
    }

    /** Takes the folder's advices in or out of the lists; an inactive advice is still found by its id. */
    public void setAdviceActive(String folderId, boolean active) throws AdHocStorageException {
        update("UPDATE " + TABLE + " SET active = ? WHERE folder_id = ?", active, folderId);
    }

    public synchronized void configure(AdHocDbConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Takes the configuration and opens a new connection with it, making the table when the database has none. */
    public synchronized void applyConfiguration(AdHocDbConfiguration configuration) throws AdHocStorageException {
        configure(configuration);
        close();
        connection();
    }

    /** Closes the store's connection and lets its provider go. */
    public synchronized void dispose() {
        close();
        connections.release();
    }

    private synchronized List<AdHocTransferAdvice> read(String folderId, String adviceId, boolean activeOnly) throws AdHocStorageException {
        List<Object> values = new ArrayList<Object>(Arrays.<Object>asList(folderId));
        String sql = "SELECT data FROM " + TABLE + " WHERE folder_id = ?";
        if (adviceId != null) {
            sql += " AND advice_id = ?";
            values.add(adviceId);
        }
        if (activeOnly) {
            sql += " AND active = ?";
            values.add(true);
        }
        try (PreparedStatement select = statement(sql, values.toArray()); ResultSet rows = select.executeQuery()) {
            List<AdHocTransferAdvice> advices = new ArrayList<AdHocTransferAdvice>();
            while (rows.next())
                advices.add(AdviceSerializer.readAdvice(rows));
            return advices;
        } catch (Exception e) {
            throw AdHocStorageException.wrap(e);
        }
    }

    private synchronized int update(String sql, Object... values) throws AdHocStorageException {
        try (PreparedStatement statement = statement(sql, values)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw AdHocStorageException.wrap(e);
        }
    }

    private PreparedStatement statement(String sql, Object... values) throws AdHocStorageException, SQLException {
        PreparedStatement statement = connection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            statement.setObject(i + 1, values[i]);
        return statement;
    }

    private static byte[] serialize(AdHocTransferAdvice advice) throws AdHocStorageException {
        try {
            return AdviceSerializer.serialize(advice);
        } catch (Exception e) {
            throw AdHocStorageException.wrap(e);
        }
    }

    /** The store's connection, a new one once the old has lived its time. */
    private Connection connection() throws AdHocStorageException {
        long ttl = configuration.getConnectionTtlMillis();
        if (connection != null && ttl > 0 && System.currentTimeMillis() - opened > ttl)
            close();
        if (connection == null) {
            try {
                Connection opening = connections.getConnection(null);
                DBStoreService.createTable(opening, TABLE, "folder_id VARCHAR(255) NOT NULL, advice_id VARCHAR(255) NOT NULL, active BOOLEAN NOT NULL",
                        "folder_id, advice_id");
                connection = opening;
                opened = System.currentTimeMillis();
            } catch (Exception e) {
                throw AdHocStorageException.wrap(e);
            }
        }
        return connection;
    }

    private void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // the connection is given up either way
            }
            connection = null;
        }
    }
}
