/*
 * ConnectionProvider backed by a single DataSource: every account gets a connection from the same
 * source, and release does nothing.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.util.Guard;

import java.sql.Connection;

import javax.sql.DataSource;

public class DataSourceConnectionProvider implements ConnectionProvider {
    private final DataSource dataSource;

    public DataSourceConnectionProvider(DataSource dataSource) {
        // Guard.notNull is called on the data source before it is stored.
        Guard.notNull(dataSource);
        this.dataSource = dataSource;
    }

    @Override
    public Connection getConnection(String accountUsr) throws Exception {
        // The account argument is ignored, so every call returns a connection from the one
        // DataSource.
        return dataSource.getConnection();
    }

    /**
     * No-op, since this provider opens nothing of its own.
     */
    @Override
    public void release() {
    }
}
