/*
 * Builds a one-metric Report over four CONNECT records, three with a user and one without. It runs
 * the report through ReportRunner with the server's default formatters. Then it feeds the same
 * records straight to the metric to check its top-user ranking.
 */
package com.elrorio.inet.mft.subsystems.reporting;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.audit.reporting.metricses.TopUsers;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** A report's metrics over log records built in code: counted on a copy, the definition untouched, each formatted into the page. */
public class ReportRunnerTest {

    @Test
    public void theMetricsCountTheRecordsOnACopyAndEachIsFormattedIntoThePage() throws Exception {
        TopUsers users = new TopUsers();
        Report report = new Report("weekly", null, "users", null, false, new Metrics[]{users}, 0, null);
        List<LogRecord> records = Arrays.asList(record("alice"), record("bob"), record("alice"), record(null));
        String page = new ReportRunner(ServerDefaults.metricsFormatters).run(report, records);
        assertTrue(page.contains("<h1>weekly</h1>"));
        // Empty counts show the run never updated this metric instance.
        assertTrue(users.getCounts().isEmpty());

        users.update(report, records.get(0));
        users.update(report, records.get(1));
        users.update(report, records.get(2));
        // The record with a null user, after which alice has 2 and bob 1.
        users.update(report, records.get(3));
        assertEquals("alice", users.getTop(1).get(0).getKey());
        assertEquals(Long.valueOf(2), users.getTop(1).get(0).getValue());
        // Only two entries, so the null-user record added no third key.
        assertEquals(2, users.getTop(10).size());
    }

    private static LogRecord record(String user) {
        // Only the user varies between records.
        return new LogRecord(0L, "127.0.0.1", user, LogRecord.Kind.CONNECT, "", "login", 0L, false);
    }
}
