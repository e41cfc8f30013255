/*
 * Tests the one-line text form of log records and the size-rotated file log that holds those
 * lines. The first test formats a record and parses it back. The second appends plain lines under
 * a size limit and a backup count, then checks which file each rotation returns and which lines
 * read back. The third appends formatted records, parses the lines back and runs searches over
 * them, joining the texts of the matches with the matches helper.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.LogRecord.Kind;
import com.elrorio.inet.mft.LogSearch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

public class FileLogTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so log files and their
     * backups never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLineReadsBackAsItsRecordWithEscapesAndNulls() {
        // Nulls, a tab in the user name, and a text holding a backslash, a line break, a carriage
        // return and a literal backslash-t must all come back unchanged.
        LogRecord record = LogLines.parse(LogLines.format(new LogRecord(1234567890123L, null, "al\tice", Kind.DOWNLOAD, null, "a\\b\nc\rd\\t", 7, true)));
        assertEquals(1234567890123L, record.getDate());
        assertNull(record.getClientIp());
        assertEquals("al\tice", record.getUsername());
        assertEquals(Kind.DOWNLOAD, record.getKind());
        assertNull(record.getServerStatus());
        assertEquals("a\\b\nc\rd\\t", record.getText());
        assertEquals(7, record.getBytes());
        assertTrue(record.isError());
        // The formatted record must stay on one line, so the line break in the text cannot be
        // written as it is.
        assertFalse(LogLines.format(record).contains("\n"));
        // A line that is not a record parses to null instead of throwing.
        assertNull(LogLines.parse("not a record"));
    }

    @Test
    public void theLogRotatesBySizeIntoItsNumberOfFilesAndReadsBackOldestFirst() throws Exception {
        File file = new File(folder.getRoot(), "logs/one.log");
        FileLog log = new FileLog(file);
        List<File> rotated = new ArrayList<File>();
        for (int i = 0; i < 7; i++) {
            File to = log.append("line " + i, 20, 2);
            if (to != null)
                rotated.add(to);
        }
        File first = new File(file.getPath() + ".1");
        assertEquals(Arrays.asList(first, first, first), rotated);
        assertEquals(Arrays.asList("line 2", "line 3", "line 4", "line 5", "line 6"), log.lines());
        assertEquals(Arrays.asList("line 4", "line 5", "line 6"), log.tail(3));
        assertFalse(new File(file.getPath() + ".3").exists());
        assertEquals(file, log.append("line 7", 10, 0));
        assertEquals(Arrays.asList("line 2", "line 3", "line 4", "line 5", "line 7"), log.lines());
    }

    @Test
    public void aSearchKeepsTheRecordsReadBackThatMeetAllItsCriteria() throws Exception {
        FileLog log = new FileLog(new File(folder.getRoot(), "two.log"));
        // A limit of 0 means no rotation here, since all three records read back below.
        log.append(LogLines.format(new LogRecord(1000, "10.0.0.1", "alice", Kind.UPLOAD, "upload", "/a/Report.pdf", 5, false)), 0, 0);
        log.append(LogLines.format(new LogRecord(2000, "10.0.0.2", "bob", Kind.DOWNLOAD, "download", "/b/report.txt", 6, false)), 0, 0);
        log.append(LogLines.format(new LogRecord(3000, "10.0.0.1", "Alice", Kind.OTHER, null, "trigger t: failed", 0, true)), 0, 0);
        List<LogRecord> records = new ArrayList<LogRecord>();
        for (String line : log.lines())
            records.add(LogLines.parse(line));
        assertEquals("/a/Report.pdf /b/report.txt trigger t: failed", matches(new LogSearch("all", null, " ", null, null, false), records));
        // Text matches as a substring ignoring case, so REPORT finds both Report.pdf and
        // report.txt.
        assertEquals("/a/Report.pdf /b/report.txt", matches(new LogSearch("text", "REPORT", null, null, null, false), records));
        // The user matches ignoring case, so ALICE finds both alice and Alice.
        assertEquals("/a/Report.pdf trigger t: failed", matches(new LogSearch("user", null, "ALICE", null, null, false), records));
        // From is inclusive: the record dated exactly 2000 is kept.
        assertEquals("/b/report.txt trigger t: failed", matches(new LogSearch("from", null, null, new Date(2000), null, false), records));
        assertEquals("/a/Report.pdf /b/report.txt", matches(new LogSearch("to", null, null, null, new Date(2000), false), records));
        assertEquals("trigger t: failed", matches(new LogSearch("errors", null, "alice", new Date(1000), new Date(3000), true), records));
        // Criteria combine with and: the first record fails the 1500 start, the second fails the
        // user and the third fails the text, so nothing is left.
        assertEquals("", matches(new LogSearch("none", "report", "alice", new Date(1500), null, false), records));
    }

    /**
     * Joins the texts of the matching records with single spaces in list order, and returns an
     * empty string when none match.
     */
    private static String matches(LogSearch search, List<LogRecord> records) {
        StringBuilder texts = new StringBuilder();
        for (LogRecord record : records) {
            if (search.matches(record))
                texts.append(texts.length() > 0 ? " " : "").append(record.getText());
        }
        return texts.toString();
    }
}
