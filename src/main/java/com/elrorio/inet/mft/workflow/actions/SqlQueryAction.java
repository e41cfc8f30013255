/*
 * Loads an optional driver, connects through DriverManager with the url and optional credentials,
 * prepares the query, binds the split parameters and executes the statement. If execution yields a
 * result set it goes to readRows; otherwise the update count goes to updated. Both hooks are
 * protected, and the descriptor constants are shared, so a subclass can reuse the connection logic
 * and turn the outcome into something else. Try-with-resources closes the connection, statement
 * and result set even when a step fails.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** Workflow action: runs an SQL update or query over JDBC, binding the comma-separated parameters to its placeholders in order. */
public class SqlQueryAction extends AbstractAction {

    /**
     * These descriptors are protected and static so subclasses can list the same connection and
     * query properties without redefining them.
     */
    protected static final PropertyDescriptor DRIVER = new PropertyDescriptor("driver", new FieldType(), false, false);
    protected static final PropertyDescriptor URL = new PropertyDescriptor("url", new FieldType(), true, false);
    protected static final PropertyDescriptor USERNAME = new PropertyDescriptor("username", new FieldType(), false, false);
    protected static final PropertyDescriptor PASSWORD = new PropertyDescriptor("password", new FieldType(), false, false);
    protected static final PropertyDescriptor QUERY = new PropertyDescriptor("query", new FieldType(), true, false);
    protected static final PropertyDescriptor PARAMETERS = new PropertyDescriptor("parameters", new FieldType(), false, false);

    private String driver;

    private String url;

    private String username;

    private String password;

    private String query;

    private String parameters;

    public SqlQueryAction() {
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    @Override
    public String getDescription() {
        return "Runs an SQL statement; parameters are comma-separated values, double quotes keeping a comma, bound to its ? placeholders in order.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DRIVER, URL, USERNAME, PASSWORD, QUERY, PARAMETERS);
    }

    @Override
    protected void execute() throws Exception {
        String sql = required(query, "query");
        // Loading the class by name lets a driver register itself with DriverManager. A blank
        // driver relies on drivers that are already registered.
        if (TextUtil.hasText(driver)) {
            Class.forName(driver.trim());
        }
        // Only url is trimmed. username and password pass unchanged, nulls included, to
        // DriverManager.
        try (Connection connection = DriverManager.getConnection(required(url, "url").trim(), username, password);
             PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement);
            // execute answers true when the first result is a result set, so a SELECT goes to
            // readRows. An INSERT, UPDATE or DDL statement goes to updated with its update count.
            if (statement.execute()) {
                try (ResultSet rows = statement.getResultSet()) {
                    resultMessage = readRows(rows);
                }
            } else {
                resultMessage = updated(statement.getUpdateCount());
            }
        }
    }

    /** Reads the rows a query answered; answers the result message. */
    protected String readRows(ResultSet rows) throws Exception {
        // Rows are only counted and no column values are read, so the whole result is walked just
        // to report its size.
        int count = 0;
        while (rows.next()) {
            count++;
        }
        return "The query returned " + rows(count) + ".";
    }

    /** Answers the result message of a statement that changed rows instead of returning them. */
    protected String updated(int count) throws Exception {
        return "The statement changed " + rows(count) + ".";
    }

    /**
     * rows(1) gives "1 row", rows(0) gives "0 rows" and rows(3) gives "3 rows".
     */
    protected static String rows(int count) {
        return count + (count == 1 ? " row" : " rows");
    }

    private void bind(PreparedStatement statement) throws SQLException {
        // Blank or null parameters give an empty array. A query that has placeholders then fails
        // the count check below.
        String[] values = TextUtil.hasText(parameters) ? TextUtil.splitQuoted(parameters, ",", '"', '"', true) : new String[0];
        ParameterMetaData placeholders = statement.getParameterMetaData();
        // The counts must match exactly. For example, "select * from t where a = ? and b = ?" with
        // parameters "1" has 2 placeholders against 1 value, so it throws before the statement
        // runs.
        if (values.length != placeholders.getParameterCount()) {
            throw new SQLException(getName() + ": the query has " + placeholders.getParameterCount() + " placeholders but "
                    + values.length + " parameters were given");
        }
        for (int i = 0; i < values.length; i++) {
            // Each value is trimmed, so the space after the comma in "1, 2" does not reach the
            // driver.
            String value = values[i].trim();
            int type;
            // A driver that cannot report a parameter type throws here, and that case is treated
            // as OTHER.
            try {
                type = placeholders.getParameterType(i + 1);
            } catch (SQLException e) {
                type = Types.OTHER;
            }
            // OTHER and NULL carry no usable target type, so the text is bound as a plain string.
            // For any other type, setObject asks the driver to convert the text, so "42" becomes a
            // number for an INTEGER placeholder.
            if (type == Types.OTHER || type == Types.NULL) {
                statement.setString(i + 1, value);
            } else {
                statement.setObject(i + 1, value, type);
            }
        }
    }
}
