/*
 * Writes log records as rows over one JDBC connection, opened from a descriptor's driver, URL and
 * credentials. The constructor connects and creates the log table when neither its name nor the
 * upper-case form exists. Each write inserts one row with a fresh prepared statement, and close
 * releases the connection and only logs a failure.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.management.descriptors.DBLogServiceDescriptor;
import com.elrorio.util.TextUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/** Log records as rows of a table in the database a descriptor names, created when missing. */
class DatabaseLog implements LogSink {

    private static final String TABLE = "domain_log";
    /**
     * Used both as the message column width and as the truncation limit in write, so inserted text
     * always fits the column.
     */
    private static final int TEXT_SIZE = 4000;
    private static final String CREATE = "CREATE TABLE " + TABLE + " (domain_name VARCHAR(255), log_time TIMESTAMP, is_error INT, kind VARCHAR(32),"
            + " client_ip VARCHAR(64), username VARCHAR(255), server_status VARCHAR(64), byte_count BIGINT, message VARCHAR(" + TEXT_SIZE + "))";
    private static final String INSERT = "INSERT INTO " + TABLE + " (domain_name, log_time, is_error, kind, client_ip, username, server_status,"
            + " byte_count, message) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private final Connection connection;

    /**
     * The driver class is loaded only when one is named; otherwise the driver is looked up through
     * DriverManager alone. If creating the table fails, the open connection is closed before the
     * exception is rethrown.
     */
    DatabaseLog(DBLogServiceDescriptor descriptor) throws ClassNotFoundException, SQLException {
        if (TextUtil.hasText(descriptor.getDriver()))
            Class.forName(descriptor.getDriver());
        connection = DriverManager.getConnection(descriptor.getUrl(), descriptor.getUsername(), descriptor.getPassword());
        try {
            createTable();
        } catch (SQLException e) {
            close();
            throw e;
        }
    }

    /**
     * Every call prepares and closes its own statement. Is_error is stored as 1 or 0, and the kind
     * as its enum name. Text is cut to 4000 characters, so 5000 characters keep the first 4000,
     * and null text stays null.
     */
    public void write(String domainName, LogRecord record, String line) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(INSERT);
        try {
            String text = record.getText();
            statement.setString(1, domainName);
            statement.setTimestamp(2, new Timestamp(record.getDate()));
            statement.setInt(3, record.isError() ? 1 : 0);
            statement.setString(4, record.getKind().name());
            statement.setString(5, record.getClientIp());
            statement.setString(6, record.getUsername());
            statement.setString(7, record.getServerStatus());
            statement.setLong(8, record.getBytes());
            statement.setString(9, text != null && text.length() > TEXT_SIZE ? text.substring(0, TEXT_SIZE) : text);
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    /**
     * A failure to close is logged at fine level and not thrown, so closing after a failed write
     * cannot raise a second error.
     */
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            LoggingService.LOG.fine("log database not closed: " + e);
        }
    }

    /**
     * The name is looked up both as written and in upper case, since many databases store unquoted
     * identifiers in upper case. If either is found, nothing is created. Each result set is closed
     * before the next lookup.
     */
    private void createTable() throws SQLException {
        DatabaseMetaData metaData = connection.getMetaData();
        for (String name : new String[]{TABLE, TABLE.toUpperCase()}) {
            ResultSet tables = metaData.getTables(null, null, name, null);
            try {
                if (tables.next())
                    return;
            } finally {
                tables.close();
            }
        }
        Statement statement = connection.createStatement();
        try {
            statement.executeUpdate(CREATE);
        } finally {
            statement.close();
        }
    }
}
