package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication by logging in to a database with the user's own login and password. */
public class DBAccessAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private String url;
    private String accountTemplate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }

    public void setAccountTemplate(String accountTemplate) {
        this.accountTemplate = accountTemplate;
    }
}
