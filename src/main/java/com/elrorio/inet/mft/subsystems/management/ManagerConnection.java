package com.elrorio.inet.mft.subsystems.management;

/** The server a management client is connected to, and as whom. */
public class ManagerConnection {

    private final String host;
    private final int port;
    private final String user;

    public ManagerConnection(String host, int port, String user) {
        this.host = host;
        this.port = port;
        this.user = user;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }
}
