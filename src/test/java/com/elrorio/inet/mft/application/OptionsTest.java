/*
 * Checks how the command-line option classes turn arguments and console input into typed fields.
 * Argument-based parsers read an array of empty-name/value pairs. Console-based parsers read each
 * value not given as an argument from lines fed through an in-memory console, one line per prompt,
 * in the order the parser asks. Everything the console prints is captured in a shared buffer, so a
 * test can check exactly what was written.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.application.commands.CreateUserOptions;
import com.elrorio.inet.mft.application.commands.TransferOptions;
import com.elrorio.util.InvalidValueException;
import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

/**
 * Option names are hidden (empty), so options are given positionally as {@code "" value} pairs.
 */
public class OptionsTest {

    /**
     * Receives all console output. JUnit makes a new test object for each method, so each test
     * starts with an empty buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * Builds a console whose input is the given lines, each ended by a newline, so each prompt
     * takes one line. For example, console("a", "b") supplies "a\nb\n". Output goes to printed.
     */
    private Console console(String... lines) {
        StringBuilder input = new StringBuilder();
        for (String line : lines)
            input.append(line).append('\n');
        return new Console(new ByteArrayInputStream(input.toString().getBytes()), new PrintStream(printed));
    }

    @Test
    public void connectionOptionsReadTheirValues() throws Exception {
        // Each option is an empty name followed by its value, so these eight strings give four
        // options: host, port, username and password.
        ConnectionOptions options = ConnectionOptions.parse("", "mft.local", "", "10880", "", "admin", "", "secret");
        assertEquals("mft.local", options.host);
        assertEquals(10880, options.port);
        assertEquals("admin", options.username);
        assertEquals("secret", options.password);
    }

    @Test
    public void serviceOptionsReadTheirValues() throws Exception {
        ServiceOptions options = ServiceOptions.parse("", "h", "", "22", "", "u", "", "30", "", "/data", "", "pw");
        assertEquals(30, options.timeout);
        assertEquals("/data", options.directory);
    }

    @Test(expected = InvalidArgumentsException.class)
    public void aRequiredOptionThatIsAbsentIsRefused() throws Exception {
        // Only the host and port pairs are supplied, so the required username and password are
        // absent.
        ConnectionOptions.parse("", "mft.local", "", "10880");
    }

    @Test(expected = InvalidArgumentsException.class)
    public void aBadNumberIsRefused() throws Exception {
        // The text port stands where the port number belongs, so the conversion to int fails.
        ConnectionOptions.parse("", "mft.local", "", "port", "", "admin", "", "secret");
    }

    @Test
    public void managementOptionsTakeTheSentinelsAsAbsentValues() throws Exception {
        // Password and date are given as empty strings, which the parser takes as absent and
        // leaves null. Format is set even though no pair supplies it.
        ManagementOptions options = ManagementOptions.parse("", "h", "", "u", "", "", "", "", "", "/reports");
        assertNull(options.password);
        assertNull(options.date);
        assertEquals("/reports", options.path);
        assertNotNull(options.format);
    }

    @Test(expected = InvalidValueException.class)
    public void managementOptionsRefuseAnUnreadableDate() throws Exception {
        // This date text is refused while the values are converted. That raises
        // InvalidValueException, not InvalidArgumentsException.
        ManagementOptions.parse("", "h", "", "u", "", "pw", "", "2026-12-17", "", "/reports");
    }

    @Test
    public void transferOptionsPromptForWhatIsMissingAndConvertUnits() throws Exception {
        // No arguments are given, so each of the six lines answers a prompt in turn, and no prompt
        // sets the timeout, which stays null. Units are converted: 5 becomes 5*1024*1024 = 5242880
        // bytes, and 60 seconds becomes 60000 ms.
        TransferOptions options = TransferOptions.parse(console("ftp.local", "bob", "pw", "5", "60", "/in"));
        assertEquals("ftp.local", options.host);
        assertEquals("pw", options.password);
        assertNull(options.timeoutMillis);
        assertEquals(Long.valueOf(5L * 1024 * 1024), options.maxSizeBytes);
        assertEquals(Long.valueOf(60000L), options.intervalMillis);
        assertEquals("/in", options.path);
    }

    @Test
    public void transferOptionsConvertGivenSeconds() throws Exception {
        // Host, username, password and timeout come from the arguments, so the console answers
        // only the remaining three prompts. The timeout of 7 seconds becomes 7000 ms.
        TransferOptions options = TransferOptions.parse(console("5", "60", "/in"),
                "", "h", "", "u", "", "pw", "", "7");
        assertEquals(Long.valueOf(7000L), options.timeoutMillis);
    }

    @Test
    public void createUserAsksForThePasswordUntilBothEntriesMatch() throws Exception {
        // After the name and email lines, the password is asked for twice. "one" and "two" differ,
        // so the parser asks again. "three" and "three" match, and "staff" then answers the group
        // prompt.
        CreateUserOptions options = CreateUserOptions.parse(new String[0],
                console("alice", "alice@mft.local", "one", "two", "three", "three", "staff"));
        assertEquals("alice", options.userName);
        assertEquals("three", options.password);
        assertEquals("alice@mft.local", options.email);
        assertEquals("staff", options.group);
        assertTrue(options.permissions.isFileDownloadingAllowed());
        // The single mismatch writes only a line separator, so the captured output equals exactly
        // one separator.
        assertEquals("one mismatch message", System.lineSeparator(), printed.toString());
    }

    @Test
    public void createUserParsesThePermissionsText() throws Exception {
        // All seven options come as pairs, so the empty console is never read. The permissions
        // text "download" allows file downloading but not subdirectory browsing.
        CreateUserOptions options = CreateUserOptions.parse(
                new String[]{"", "alice", "", "template", "", "/home/alice", "", "a@mft.local", "", "pw", "", "staff", "", "download"},
                console());
        assertEquals("/home/alice", options.homeDirectory);
        assertEquals("a@mft.local", options.email);
        assertEquals("pw", options.password);
        assertTrue(options.permissions.isFileDownloadingAllowed());
        assertFalse(options.permissions.isSubdirectoriesBrowsingAllowed());
    }

    @Test(expected = InvalidArgumentsException.class)
    public void createUserRefusesAnUnknownPermission() throws Exception {
        // "fly" is not a permission word the parser knows, so the arguments are refused.
        CreateUserOptions.parse(
                new String[]{"", "alice", "", "template", "", "/home/alice", "", "a@mft.local", "", "pw", "", "staff", "", "fly"},
                console());
    }
}
