package com.elrorio.inet.mft.subsystems.authentication.sso;

import com.elrorio.inet.mft.subsystems.authentication.UsernameConversionType;

/** Describes the OpenID single sign-on service of a domain. */
public class OpenIdAuthenticationServiceDescriptor extends WebSsoAuthenticationServiceDescriptor {
    private final String signInUrl;
    private final String signOutUrl;
    private final String accountTemplate;
    private final boolean nonSsoLoginAllowed;
    private UsernameConversionType usernameConversionType = UsernameConversionType.NONE;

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

    public UsernameConversionType getUsernameConversionType() {
        return usernameConversionType;
    }

    public void setUsernameConversionType(UsernameConversionType usernameConversionType) {
        this.usernameConversionType = usernameConversionType;
    }
}
