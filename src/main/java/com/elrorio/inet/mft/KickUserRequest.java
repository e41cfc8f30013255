package com.elrorio.inet.mft;

/** Closes every session of a user in a domain. */
public class KickUserRequest extends DomainItemRequest<String> {
    public KickUserRequest(String domainName, String userName) {
        super(domainName, userName);
    }

    public String getUserName() {
        return getItem();
    }
}
