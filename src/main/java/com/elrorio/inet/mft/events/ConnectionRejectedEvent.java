package com.elrorio.inet.mft.events;

/** Published when a connection is rejected: the client's address and why. */
public class ConnectionRejectedEvent {
    private final String ip;
    private final String reason;

    public ConnectionRejectedEvent(String ip, String reason) {
        this.ip = ip;
        this.reason = reason;
    }

    public String getIp() {
        return ip;
    }

    public String getReason() {
        return reason;
    }
}
