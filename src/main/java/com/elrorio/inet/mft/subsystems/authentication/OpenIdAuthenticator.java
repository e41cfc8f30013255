/*
 * Checks a login by posting the identity, the password and the return address to the sign-in
 * address as a form, then reading the provider's answer from the redirect it sends back. The login
 * counts only when the redirect's query has openid.mode "id_res" and names the same identity. Of
 * the configuration, only the return address is used.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.Configuration;
import com.elrorio.inet.mft.transport.web.util.WebTools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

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
        // A missing return address is sent as an empty value.
        String returnUrl = configuration.getReturnUrl() == null ? "" : configuration.getReturnUrl();
        String form = "openid.identity=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&openid.return_to=" + URLEncoder.encode(returnUrl, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(signInUrl).openConnection();
        String location;
        try {
            // Redirects are not followed, so the provider's Location header can be read here
            // instead of being fetched.
            connection.setInstanceFollowRedirects(false);
            // The connect and read limits of 10000 ms each keep a slow provider from holding the
            // login.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request; its value is not checked, and only
            // the Location header decides.
            connection.getResponseCode();
            location = connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
        int query = location == null ? -1 : location.indexOf('?');
        // Only the part after the first '?' of the redirect is decoded as a form.
        Map<String, String> answer = WebTools.decodeForm(query < 0 ? null : location.substring(query + 1));
        if (!"id_res".equals(answer.get("openid.mode")) || !username.equals(answer.get("openid.identity")))
            throw new InvalidCredentialsException("the OpenID provider refused " + username);
    }
}
