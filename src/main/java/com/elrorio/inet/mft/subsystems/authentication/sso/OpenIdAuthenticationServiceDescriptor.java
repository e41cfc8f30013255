package com.elrorio.inet.mft.subsystems.authentication.sso;

/** Describes the OpenID single sign-on service of a domain. */
public class OpenIdAuthenticationServiceDescriptor extends WebSsoAuthenticationServiceDescriptor {
    private final String signInUrl;
    private final String signOutUrl;
    private final String accountTemplate;
    private final boolean nonSsoLoginAllowed;

    public OpenIdAuthenticationServiceDescriptor(String signInUrl, String signOutUrl, String accountTemplate, boolean nonSsoLoginAllowed) {
        this.signInUrl = signInUrl;
        this.signOutUrl = signOutUrl;
        this.accountTemplate = accountTemplate;
        this.nonSsoLoginAllowed = nonSsoLoginAllowed;
    }

    public String getSignInUrl() {
        return signInUrl;
    }

    public String getSignOutUrl() {
        return signOutUrl;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }

    public boolean isNonSsoLoginAllowed() {
        return nonSsoLoginAllowed;
    }
}
