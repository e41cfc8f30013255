/*
 * Describes one user connection as a mutable bean: the local and remote address and port, and the
 * user name. It is built with the default constructor and filled in through the setters. Until a
 * setter runs, both ports read 0 and the addresses and user name read null. The class is
 * Serializable, so filled instances can be written out.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;

/** One user connection of a domain: its two ends and its user. */
public class ConnectionStatistics implements Serializable {
    private String localAddress;
    private int localPort;
    private String remoteAddress;
    private int remotePort;
    private String username;

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
