package com.elrorio.inet.mft.security;

/** Published when an IP address is blocked. */
public class IPBlockedEvent {

    private final String ip;

    public IPBlockedEvent(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

}
