/*
 * Holds a serializable host and port pair that never changes after construction, and prints it as
 * host:port.
 */
package com.elrorio.util.net;

import java.io.Serializable;

/**
 * A host and a port.
 */
public class TransportAddress implements Serializable {

    private final String host;
    private final int port;

    public TransportAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        // No brackets are added, so host ::1 with port 22 prints as ::1:22.
        return host + ":" + port;
    }
}
