/*
 * Immutable record of one log line, set once in the constructor: time, client address, user, kind,
 * server status, text, byte count and an error flag.
 */
package com.elrorio.inet.mft;

/** One line of a domain's activity log. */
public class LogRecord {
    /**
     * LogSearch compares this with Date.getTime(), so it is read as epoch milliseconds.
     */
    private final long date;
    private final String clientIp;
    private final String username;
    private final Kind kind;
    private final String serverStatus;
    private final String text;
    private final long bytes;
    private final boolean error;

    public LogRecord(long date, String clientIp, String username, Kind kind, String serverStatus, String text, long bytes, boolean error) {
        this.date = date;
        this.clientIp = clientIp;
        this.username = username;
        this.kind = kind;
        this.serverStatus = serverStatus;
        this.text = text;
        this.bytes = bytes;
        this.error = error;
    }

    public long getDate() {
        return date;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getUsername() {
        return username;
    }

    public Kind getKind() {
        return kind;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    /**
     * Calls equals on the argument, so a null serverStatus gives false without throwing, while a
     * null argument throws NullPointerException.
     */
    public boolean serverStatusIs(String status) {
        return status.equals(serverStatus);
    }

    public String getText() {
        return text;
    }

    public long getBytes() {
        return bytes;
    }

    public boolean isError() {
        return error;
    }

    /**
     * OTHER covers any line that is not a connect, a transfer or an attachment.
     */
    public enum Kind {
        CONNECT, UPLOAD, DOWNLOAD, EXTERNAL_UPLOAD, EXTERNAL_DOWNLOAD, ATTACHMENT_SENT, ATTACHMENT_RECEIVED, OTHER
    }
}
