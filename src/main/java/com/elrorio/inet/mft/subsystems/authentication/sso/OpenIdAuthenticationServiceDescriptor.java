/*
 * Holds the OpenID sign-in and sign-out addresses, the account template, and whether logins
 * outside single sign-on are allowed. The annotated constructor sets all of them once, from JSON
 * properties of the same names. Only the user name conversion can change afterwards, through its
 * setter.
 */
package com.elrorio.inet.mft.subsystems.authentication.sso;

import com.elrorio.inet.mft.subsystems.authentication.UsernameConversionType;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes the OpenID single sign-on service of a domain. */
public class OpenIdAuthenticationServiceDescriptor extends WebSsoAuthenticationServiceDescriptor {
    private final String signInUrl;
    private final String signOutUrl;
    private final String accountTemplate;
    /**
     * A nonSsoLoginAllowed property missing from the JSON reads as false.
     */
    private final boolean nonSsoLoginAllowed;
    /**
     * This field is not a constructor parameter, so it stays NONE unless the setter is called; the
     * setter also accepts null.
     */
    private UsernameConversionType usernameConversionType = UsernameConversionType.NONE;

    @JsonCreator
    public OpenIdAuthenticationServiceDescriptor(@JsonProperty("signInUrl") String signInUrl,
                                                 @JsonProperty("signOutUrl") String signOutUrl,
                                                 @JsonProperty("accountTemplate") String accountTemplate,
                                                 @JsonProperty("nonSsoLoginAllowed") boolean nonSsoLoginAllowed) {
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
