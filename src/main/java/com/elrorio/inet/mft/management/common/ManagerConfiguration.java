/*
 * Connection settings for a management service (host, port, timeout, login and password), readable
 * through getters and serialized by Jackson straight from the private fields.
 */
package com.elrorio.inet.mft.management.common;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Where and as whom to reach a management service. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class ManagerConfiguration implements Serializable {
    private String host;
    private int port;
    /**
     * Stored as given, with no range check, so zero or negative values pass through unchanged.
     */
    private long timeout;
    private String login;
    private String password;

    /**
     * Lets Jackson create an empty instance and then fill the fields directly. Until then, host,
     * login and password are null and the numbers are 0.
     */
    private ManagerConfiguration() {
    }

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
