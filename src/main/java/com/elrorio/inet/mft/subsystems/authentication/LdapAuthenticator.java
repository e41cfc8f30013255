/*
 * Checks an LDAP login in two binds. The first bind is as the search account, to find the user's
 * entry under the base with the filter. The second is as that entry's full name with the user's
 * password. The DN pattern of LdapAccessAuthenticator is passed as null because the search takes
 * its place; bind, timeouts and server URLs come from that class.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.authentication.Hasher;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/** Checks a login by finding its entry with a search user and a filter, then binding as that entry. */
public class LdapAuthenticator extends LdapAccessAuthenticator {

    private final String searchUserDN;
    private final String searchPassword;
    private final String baseDN;
    private final String filter;

    public LdapAuthenticator(String serverList, long timeoutMillis, boolean useSsl, String userDN, String searchUserDN,
                             String searchPassword, String baseDN, String filter, String accountTemplate,
                             UsernameConversionType conversionType, boolean emptyPasswordAllowed, Hasher hasher) {
        super(serverList, timeoutMillis, useSsl, null, accountTemplate, conversionType, emptyPasswordAllowed);
        this.searchUserDN = searchUserDN;
        this.searchPassword = searchPassword;
        this.baseDN = baseDN;
        this.filter = filter;
    }

    @Override
    protected void check(String username, String password) throws InvalidCredentialsException, Exception {
        String dn;
        // bind turns a rejected search account into InvalidCredentialsException as well, so a
        // wrong search password looks like a refused login.
        LdapContext context = bind(searchUserDN, searchPassword);
        try {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            controls.setCountLimit(1);
            // The name is passed as a filter argument for "{0}", so JNDI encodes it instead of
            // splicing it into the filter text. The search covers the whole subtree below the
            // base, a null base becomes "", and at most one entry is returned.
            NamingEnumeration<SearchResult> results = context.search(baseDN == null ? "" : baseDN, filter,
                    new Object[]{username}, controls);
            if (!results.hasMore())
                throw new InvalidCredentialsException("no entry for " + username);
            // getNameInNamespace gives the full DN, which the second bind needs, rather than a
            // name relative to the base.
            dn = results.next().getNameInNamespace();
            results.close();
        } finally {
            context.close();
        }
        // The second bind runs after the search context is closed, so only one context is open at
        // a time.
        bind(dn, password).close();
    }
}
