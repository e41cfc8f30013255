/*
 * Validates and keeps the connection settings that the protocol classes share. A blank host is
 * refused when the object is built, so subclasses can rely on a trimmed, non-empty host.
 */
package com.elrorio.filetransfer;

/** The settings every file server connection has: host, port, user and password. */
public abstract class AbstractFileTransfer implements FileTransfer {

    /**
     * In milliseconds; subclasses use it for their connection timeouts.
     */
    protected static final int TIMEOUT = 30000;

    protected final String host;
    protected final int port;
    protected final String user;
    protected final String password;

    protected AbstractFileTransfer(String host, int port, int defaultPort, String user, String password) {
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalArgumentException("host is required");
        }
        this.host = host.trim();
        // A port of 0 or below takes the protocol's default, for example 0 for FTP gives 21.
        this.port = port > 0 ? port : defaultPort;
        this.user = user;
        this.password = password;
    }

    @Override
    public String toString() {
        return user + "@" + host + ":" + port;
    }
}
