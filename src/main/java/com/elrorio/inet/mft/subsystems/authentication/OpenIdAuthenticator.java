package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.Configuration;
import com.elrorio.openid.OpenIdProviderStandIn;

/** Checks a login at the OpenID provider that the sign-in address names. */
public class OpenIdAuthenticator extends Authenticator {

    private final String signInUrl;
    private final Configuration configuration;

    public OpenIdAuthenticator(String signInUrl, String signOutUrl, Configuration configuration, String accountTemplate,
                               UsernameConversionType conversionType, boolean nonSsoLoginAllowed) {
        super(accountTemplate, conversionType, false);
        this.signInUrl = signInUrl;
        this.configuration = configuration;
    }

    @Override
    protected void check(String username, String password) throws InvalidCredentialsException, Exception {
        if (OpenIdProviderStandIn.verify(signInUrl, configuration.getReturnUrl(), username, password) == null)
            throw new InvalidCredentialsException("the OpenID provider refused " + username);
    }
}
