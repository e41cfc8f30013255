package com.elrorio.openid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for an OpenID provider, which cannot be had here: it keeps its users in memory and vouches for them. */
public final class OpenIdProviderStandIn {

    private static final Map<String, String> users = new ConcurrentHashMap<String, String>();

    private OpenIdProviderStandIn() {
    }

    public static void addUser(String signInUrl, String login, String password) {
        users.put(signInUrl + '\n' + login, password);
    }

    public static String verify(String signInUrl, String returnUrl, String login, String password) {
        String known = users.get(signInUrl + '\n' + login);
        if (known == null || !known.equals(password))
            return null;
        return signInUrl + "?openid.identity=" + login + "&openid.return_to=" + returnUrl;
    }
}
