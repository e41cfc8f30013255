package com.elrorio.inet.mft;

/** What an ad hoc transfer mail needs besides its advice: the server address for the links and the password. */
public class AdHocTransferDetails {

    private boolean secure;
    private String serverName;
    private int serverPort;
    private String password;

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
