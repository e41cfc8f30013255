/*
 * Reuses the parent's connection, binding and execution, and overrides both result hooks. readRows
 * streams the result set into a UTF-8 text file. updated throws, because a statement without rows
 * leaves nothing to write. execute only checks that a destination is set before delegating, so a
 * missing destination fails before any connection opens.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.PathField;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/** Workflow action: runs an SQL query and writes its rows to a file, a header line of column names first. */
public class SqlQueryDumpAction extends SqlQueryAction {

    private String destination;

    /**
     * The default is a tab. readRows also falls back to a tab when the separator is null or empty,
     * and it turns the two-character text \t into a real tab, so a separator typed as \t in a form
     * works.
     */
    private String separator = "\t";

    public SqlQueryDumpAction() {
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public String getDescription() {
        return "Runs an SQL query and writes its rows to a file, one line a row, values separated by the separator (a tab unless given).";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DRIVER, URL, USERNAME, PASSWORD, QUERY, PARAMETERS,
                new PropertyDescriptor("destination", new PathField(), true, false),
                new PropertyDescriptor("separator", new FieldType(), false, false));
    }

    @Override
    protected void execute() throws Exception {
        required(destination, "destination");
        super.execute();
    }

    @Override
    protected String readRows(ResultSet rows) throws Exception {
        String between = separator == null || separator.isEmpty() ? "\t" : separator.replace("\\t", "\t");
        File target = new File(destination).getAbsoluteFile();
        // Missing parent folders are created first. getAbsoluteFile ensures there is a parent even
        // for a bare name like out.txt, which resolves into the working directory.
        Files.createDirectories(target.getParentFile().toPath());
        ResultSetMetaData columns = rows.getMetaData();
        String[] line = new String[columns.getColumnCount()];
        int count = 0;
        // The file is created or truncated. The writer is closed even when reading the rows fails,
        // which can leave a partly written file.
        try (BufferedWriter out = Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8)) {
            for (int i = 0; i < line.length; i++) {
                // Labels are used rather than names, so the alias in "select id as code" puts code
                // in the header.
                line[i] = columns.getColumnLabel(i + 1);
            }
            writeLine(out, line, between);
            while (rows.next()) {
                for (int i = 0; i < line.length; i++) {
                    String value = rows.getString(i + 1);
                    // SQL NULL is written as an empty field. Other values are written as getString
                    // returns them, with no quoting.
                    line[i] = value != null ? value : "";
                }
                writeLine(out, line, between);
                // count leaves out the header line.
                count++;
            }
        }
        return "Wrote " + rows(count) + " to " + target.getPath() + ".";
    }

    @Override
    protected String updated(int count) throws Exception {
        // A statement that changed rows, such as an UPDATE, makes this action fail here, and the
        // destination file is never opened.
        throw new IllegalArgumentException(getName() + ": the query changed " + rows(count) + " but returned none to write");
    }

    private static void writeLine(BufferedWriter out, String[] values, String separator) throws Exception {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                out.write(separator);
            }
            out.write(values[i]);
        }
        // newLine uses the platform line separator, so line endings follow the operating system
        // the server runs on.
        out.newLine();
    }
}
