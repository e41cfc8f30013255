/*
 * Extends the database-access descriptor, and so inherits its URL and account template. It adds a
 * statement type, a separate database user and password, and a query, all plain mutable properties
 * with no validation.
 */
package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication through a database query that finds a row for a good login and password. */
public class DBAuthenticationServiceDescriptor extends DBAccessAuthenticationServiceDescriptor {
    /**
     * Free text: no accepted values are checked here.
     */
    private String statementType;
    private String user;
    private String password;
    /**
     * Stored exactly as given. Nothing here inspects it or binds parameters to it.
     */
    private String query;

    public String getStatementType() {
        return statementType;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
