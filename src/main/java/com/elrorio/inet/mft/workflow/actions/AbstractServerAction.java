package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Base of the actions that log in to a server: its host, port (0 for the protocol's default), user name and password. */
public abstract class AbstractServerAction extends AbstractAction {

    protected String host;

    protected int port;

    protected String username;

    protected String password;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
