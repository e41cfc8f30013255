/*
 * Runs the SQL query, SQL dump and Twitter actions against an in-memory H2 database and a local
 * TwitterStandIn. The sql helper configures one SqlQueryAction per statement and returns its
 * summary text. Statements within a method depend on running in order, because later ones read
 * rows that earlier ones inserted.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.twitter.TwitterStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The SQL actions bind their parameters and dump rows on H2; a Twitter update and direct message reach the stand-in. */
public class SqlAndTwitterActionsTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so a table
     * created by one action is still there for the next.
     */
    private static final String DATABASE = "jdbc:h2:mem:sqlactions;DB_CLOSE_DELAY=-1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String sql(String query, String parameters) throws Exception {
        SqlQueryAction action = new SqlQueryAction();
        action.setDriver("org.h2.Driver");
        action.setUrl(DATABASE);
        action.setQuery(query);
        action.setParameters(parameters);
        return action.run(null);
    }

    @Test
    public void bindsParametersAndDumpsRows() throws Exception {
        sql("create table partner(id int, name varchar(40))", null);
        // Parameters are a comma-separated list, and a double-quoted value keeps its inner comma.
        // The stored row is id 1 with a name that contains a comma, as the dump below shows.
        assertEquals("The statement changed 1 row.", sql("insert into partner values(?, ?)", "1, \"Acme, Inc\""));
        // Quote, semicolon and comment characters are bound as one ordinary value. The dump reads
        // them back verbatim, and the table still exists afterwards.
        sql("insert into partner values(?, ?)", "2,x'); drop table partner; --");
        sql("insert into partner values(?, ?)", "3,Globex");
        // Rows with ids 2 and 3 match, so the count is 2.
        assertEquals("The query returned 2 rows.", sql("select * from partner where id >= ?", "2"));

        // The out subfolder does not exist yet, so the dump action has to create it.
        File dump = new File(folder.getRoot(), "out/partners.txt");
        SqlQueryDumpAction action = new SqlQueryDumpAction();
        action.setUrl(DATABASE);
        action.setQuery("select id, name from partner where id < ? order by id");
        action.setParameters("3");
        action.setDestination(dump.getPath());
        action.run(null);
        // H2 reports the column names in upper case, and the default separator is a tab. The
        // condition id < 3 selects rows 1 and 2.
        assertEquals(Arrays.asList("ID\tNAME", "1\tAcme, Inc", "2\tx'); drop table partner; --"),
                Files.readAllLines(dump.toPath(), StandardCharsets.UTF_8));

        action.setSeparator(";");
        action.setParameters("2");
        action.run(null);
        // The second run, with id < 2, replaces the file rather than appending to it. Only the
        // header and row 1 remain, joined by the new separator.
        assertEquals(Arrays.asList("ID;NAME", "1;Acme, Inc"), Files.readAllLines(dump.toPath(), StandardCharsets.UTF_8));
    }

    @Test(expected = SQLException.class)
    public void refusesMissingParameters() throws Exception {
        // A query with a parameter marker but no parameters must raise SQLException instead of
        // running.
        sql("select ? from dual", null);
    }

    @Test
    public void updateAndDirectMessageReachTheStandIn() throws Exception {
        try (TwitterStandIn twitter = new TwitterStandIn(0)) {
            TwitterUpdateAction update = keys(new TwitterUpdateAction(), twitter);
            update.setStatus("Uploaded report.csv");
            update.run(null);
            TwitterDirectMessageAction message = keys(new TwitterDirectMessageAction(), twitter);
            message.setRecipient("@operator");
            message.setMessage("Transfer done");
            message.run(null);

            List<TwitterStandIn.Message> received = twitter.received();
            assertEquals(2, received.size());
            assertNull(received.get(0).recipient);
            assertEquals("Uploaded report.csv", received.get(0).text);
            // The leading @ is dropped from the recipient before the message reaches
            // TwitterStandIn. The status update, by contrast, carries no recipient at all.
            assertEquals("operator", received.get(1).recipient);
            assertEquals("Transfer done", received.get(1).text);
        }
    }

    /**
     * Points an action at the local server's base URL and fills in all four OAuth credentials with
     * fixed values.
     */
    private static <A extends AbstractTwitterAction> A keys(A action, TwitterStandIn twitter) {
        action.setBaseUrl(twitter.baseUrl());
        action.setConsumerKey("consumer");
        action.setConsumerSecret("consumer-secret");
        action.setAccessToken("1-access");
        action.setAccessTokenSecret("access-secret");
        return action;
    }
}
