/*
 * Source of JDBC connections for the advice store, with a per-account argument and a release hook.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import java.sql.Connection;

public interface ConnectionProvider {

    /**
     * Takes an account user argument, which implementations may use or ignore;
     * DataSourceConnectionProvider ignores it.
     */
    Connection getConnection(String accountUsr) throws Exception;

    void release();
}
