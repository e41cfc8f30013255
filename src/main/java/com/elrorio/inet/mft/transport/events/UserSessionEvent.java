/*
 * Holds what the login and logout events share: the server and client address and port of the
 * connection and the user name. All of it is set once by the subclass constructor and only read
 * after that.
 */
package com.elrorio.inet.mft.transport.events;

/** A user session event: the server and client ends of the connection and the user name. */
public abstract class UserSessionEvent {

    private final String serverIP;
    private final int serverPort;
    private final String clientIP;
    private final int clientPort;
    private final String username;

    /**
     * Values are stored as given, with no checks.
     */
    protected UserSessionEvent(String serverIP, int serverPort, String clientIP, int clientPort, String username) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.clientIP = clientIP;
        this.clientPort = clientPort;
        this.username = username;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getClientIP() {
        return clientIP;
    }

    public int getClientPort() {
        return clientPort;
    }

    public String getUsername() {
        return username;
    }

}
