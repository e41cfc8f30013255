/*
 * Turns a log record into one tab-separated line and back. format writes date, level, kind, client
 * IP, user, server status, byte count and text in that order, escaping the free-text fields so
 * that no tab or line break can split the line. parse reverses this and answers null for any line
 * it cannot read. A field that was null, or an empty string, is written empty and read back as
 * null.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.LogRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The one text line of a log record (tab-separated and escaped, a null value left empty) and the record read back from it. */
public final class LogLines {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String ERROR = "ERROR";
    private static final String INFO = "INFO";

    private LogLines() {
    }

    public static String format(LogRecord record) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The
        // pattern keeps milliseconds and the numeric zone offset, so parse gets the same instant
        // back.
        StringBuilder line = new StringBuilder(new SimpleDateFormat(DATE_FORMAT).format(new Date(record.getDate())));
        line.append('\t').append(record.isError() ? ERROR : INFO).append('\t').append(record.getKind().name());
        for (String value : new String[]{record.getClientIp(), record.getUsername(), record.getServerStatus()})
            escape(line.append('\t'), value);
        line.append('\t').append(record.getBytes());
        escape(line.append('\t'), record.getText());
        return line.toString();
    }

    /** The record of a line, or null when the line is not one. */
    public static LogRecord parse(String line) {
        // The limit of -1 keeps trailing empty fields, so a record whose text is null still splits
        // into the eight fields checked next.
        String[] fields = line.split("\t", -1);
        if (fields.length != 8)
            return null;
        try {
            // Fields 3, 4, 5 and 7 are the escaped client IP, user, server status and text.
            // Anything other than "ERROR" in field 1 reads as not an error.
            return new LogRecord(new SimpleDateFormat(DATE_FORMAT).parse(fields[0]).getTime(), unescape(fields[3]), unescape(fields[4]),
                    LogRecord.Kind.valueOf(fields[2]), unescape(fields[5]), unescape(fields[7]), Long.parseLong(fields[6]), ERROR.equals(fields[1]));
        } catch (ParseException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void escape(StringBuilder line, String value) {
        // Backslashes are doubled first; replacing them after the others would double the
        // backslashes those escapes just added.
        if (value != null)
            line.append(value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
    }

    private static String unescape(String field) {
        if (field.isEmpty())
            return null;
        StringBuilder value = new StringBuilder(field.length());
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            // A backslash at the very end has nothing to escape and is kept as it is. Any escaped
            // character other than t, n or r stands for itself, so a doubled backslash gives one
            // backslash.
            if (c == '\\' && i + 1 < field.length()) {
                c = field.charAt(++i);
                value.append(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            } else {
                value.append(c);
            }
        }
        return value.toString();
    }
}
