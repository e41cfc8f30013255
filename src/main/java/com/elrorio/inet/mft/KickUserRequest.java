package com.elrorio.inet.mft;

/** Closes every session of a user in a domain. */
public class KickUserRequest {
    private final String domainName;
    private final String userName;

    public KickUserRequest(String domainName, String userName) {
        this.domainName = domainName;
        this.userName = userName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getUserName() {
        return userName;
    }
}
