/*
 * Checks a database login in one of two ways, chosen by whether a query is set. Without a query,
 * opening a connection to the URL with the user's own name and password is the test. With a query,
 * it connects with the configured account, binds the login and the password as query parameters,
 * and accepts the login when the query returns a row. Empty passwords are never allowed here, so
 * check always gets a non-empty password from Authenticator.authenticate.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Checks a login by connecting to a database as the user, or by a query whose parameters are the login and password. */
public class DatabaseAuthenticator extends Authenticator {

    private final String url;
    private final String user;
    private final String password;
    private final String query;

    public DatabaseAuthenticator(String url, String user, String password, String query, String accountTemplate,
                                 UsernameConversionType conversionType) {
        super(accountTemplate, conversionType, false);
        this.url = url;
        this.user = user;
        this.password = password;
        this.query = query;
    }

    @Override
    protected void check(String username, String userPassword) throws InvalidCredentialsException, Exception {
        if (query == null) {
            Connection connection;
            try {
                connection = DriverManager.getConnection(url, username, userPassword);
            } catch (SQLException e) {
                // SQLState class 28 is the SQL standard's invalid-authorization class, so only
                // that class counts as a refused login. Other errors, including those with a null
                // state, propagate as ordinary failures.
                if (e.getSQLState() == null || !e.getSQLState().startsWith("28"))
                    throw e;
                throw new InvalidCredentialsException(e.getMessage(), e);
            }
            // The open connection has already proved the login, so it is closed at once.
            connection.close();
            return;
        }
        Connection connection = DriverManager.getConnection(url, user, password);
        try {
            PreparedStatement statement = connection.prepareStatement(query);
            // Parameter 1 always gets the user name. The password is bound as parameter 2 only
            // when the query has at least two placeholders; for example, "... WHERE name = ?"
            // tests only that the name has a row.
            int count = statement.getParameterMetaData().getParameterCount();
            statement.setString(1, username);
            if (count > 1)
                statement.setString(2, userPassword);
            ResultSet rows = statement.executeQuery();
            // Any row counts as success; its columns are not read.
            if (!rows.next())
                throw new InvalidCredentialsException("no row for " + username);
        } finally {
            connection.close();
        }
    }
}
