package com.elrorio.inet.mft.subsystems.authentication;

/** A login and its password as an authenticator checks them. */
public class Credentials {
    private final String username;
    private final String password;

    public Credentials(String username, String password, String clientAddress, String source) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
