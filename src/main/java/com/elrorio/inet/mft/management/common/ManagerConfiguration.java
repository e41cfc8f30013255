package com.elrorio.inet.mft.management.common;

import java.io.Serializable;

/** Where and as whom to reach a management service. */
public class ManagerConfiguration implements Serializable {
    private final String host;
    private final int port;
    private final long timeout;
    private final String login;
    private final String password;

    public ManagerConfiguration(String host, int port, long timeout, String login, String password) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.login = login;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
