/*
 * Checks an LDAP login by opening a JNDI context bound with a user's distinguished name and
 * password; a successful open is the proof, and the context is closed at once. check makes the
 * name from the pattern. bind builds the environment from the server list, the timeouts and the
 * credentials. urls turns the whitespace-separated server list into provider URLs. A rejected bind
 * becomes InvalidCredentialsException, while other naming errors pass through.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;
import java.util.Hashtable;

/** Checks a login by a simple LDAP bind with the distinguished name that the pattern makes of it. */
public class LdapAccessAuthenticator extends Authenticator {

    private final String serverList;
    private final long timeoutMillis;
    private final boolean useSsl;
    private final String userDNPattern;

    public LdapAccessAuthenticator(String serverList, long timeoutMillis, boolean useSsl, String userDNPattern,
                                   String accountTemplate, UsernameConversionType conversionType, boolean emptyPasswordAllowed) {
        super(accountTemplate, conversionType, emptyPasswordAllowed);
        this.serverList = serverList;
        this.timeoutMillis = timeoutMillis;
        this.useSsl = useSsl;
        this.userDNPattern = userDNPattern;
    }

    @Override
    protected void check(String username, String password) throws InvalidCredentialsException, Exception {
        // Each "{0}" in the pattern is replaced by the escaped name, so characters such as commas
        // can't add RDNs. Example: pattern "uid={0},ou=people" and name "a,b" give
        // "uid=a\,b,ou=people". Without a pattern, the name itself is used as the DN.
        String dn = userDNPattern == null || userDNPattern.length() == 0 ? username
                : userDNPattern.replace("{0}", Rdn.escapeValue(username));
        bind(dn, password).close();
    }

    /**
     * Returns an open context that the caller must close; subclasses may bind more than once per
     * check.
     */
    protected LdapContext bind(String dn, String password) throws InvalidCredentialsException, NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        String urls = urls();
        if (urls.length() > 0)
            env.put(Context.PROVIDER_URL, urls);
        // With a null or empty name, no authentication properties are set, so the context opens
        // without a principal or credentials. A null password is sent as empty.
        if (dn != null && dn.length() > 0) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, dn);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        // The connect and read timeouts both take the same value in milliseconds; zero or less
        // leaves the provider's defaults.
        if (timeoutMillis > 0) {
            env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(timeoutMillis));
            env.put("com.sun.jndi.ldap.read.timeout", String.valueOf(timeoutMillis));
        }
        try {
            return new InitialLdapContext(env, null);
        } catch (AuthenticationException e) {
            // Only AuthenticationException counts as a refused login; connection and other naming
            // errors propagate unchanged.
            throw new InvalidCredentialsException(e.getMessage(), e);
        }
    }

    private String urls() {
        StringBuilder urls = new StringBuilder();
        for (String server : serverList == null ? new String[0] : serverList.trim().split("\\s+")) {
            if (server.length() == 0)
                continue;
            if (urls.length() > 0)
                urls.append(' ');
            urls.append(server.contains("://") ? "" : useSsl ? "ldaps://" : "ldap://").append(server);
        }
        return urls.toString();
    }
}
