package com.elrorio.inet.mft.transport.web.security;

/** Who a web request runs as: the domain and the account's login. */
public class Principal {
    public final String domain;
    public final String username;

    public Principal(String domain, String username) {
        this.domain = domain;
        this.username = username;
    }
}
