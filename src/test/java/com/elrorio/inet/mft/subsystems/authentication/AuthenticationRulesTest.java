/*
 * Starts one in-memory LDAP directory for the whole class, with two users in different
 * organizational units. Against it the tests check username conversion, direct binds, search
 * followed by bind, and the order in which a registry asks its started authenticators. The
 * directory listens on a free loopback port, and server holds the address every authenticator
 * connects to.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.LoginRequest;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules under the authentication services: username conversion, LDAP binds and the order a domain asks in. */
public class AuthenticationRulesTest {

    /**
     * Shared by all tests; started in startDirectory and shut down in stopDirectory.
     */
    private static InMemoryDirectoryServer directory;
    private static String server;

    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials("cn=admin", "adminpw");
        // Port 0 lets the system pick a free port, which can only be read once listening has
        // started.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        directory.add("dn: ou=staff,dc=example,dc=com", "objectClass: organizationalUnit", "ou: staff");
        // alice is under people and carol under staff, so a DN pattern for one unit cannot bind
        // the other's user.
        directory.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: account", "objectClass: simpleSecurityObject", "uid: alice", "userPassword: secret");
        directory.add("dn: uid=carol,ou=staff,dc=example,dc=com", "objectClass: account", "objectClass: simpleSecurityObject", "uid: carol", "userPassword: pw2");
        directory.startListening();
        server = "127.0.0.1:" + directory.getListenPort();
    }

    @AfterClass
    public static void stopDirectory() {
        directory.shutDown(true);
    }

    /**
     * Binds directly with a DN made by putting the lower-cased username into the pattern for the
     * given unit. template is the account template reported on success.
     */
    private static LdapAccessAuthenticator access(String ou, String template) {
        return new LdapAccessAuthenticator(server, 2000, false, "uid={0},ou=" + ou + ",dc=example,dc=com", template,
                UsernameConversionType.LOWER_CASE, false);
    }

    @Test
    public void convertsUsernames() {
        assertEquals("Bob", UsernameConversionType.NONE.convert("Bob"));
        assertEquals("bob", UsernameConversionType.LOWER_CASE.convert("Bob"));
        assertEquals("BOB", UsernameConversionType.UPPER_CASE.convert("Bob"));
    }

    @Test
    public void bindsWithTheConvertedName() throws Exception {
        // ALICE is lower-cased to alice before the bind, and the converted name is returned.
        assertEquals("alice", access("people", "t").authenticate(new Credentials("ALICE", "secret", "127.0.0.1", null)));
        assertRefused(access("people", "t"), "alice", "wrong");
        // An empty password is refused as well, even though LDAP treats a simple bind with an
        // empty password as unauthenticated.
        assertRefused(access("people", "t"), "alice", "");
    }

    @Test
    public void searchesThenBinds() throws Exception {
        // Binds as cn=admin, searches below dc=example,dc=com for (uid={0}), then binds as the
        // entry found with the user's password. No conversion is applied.
        LdapAuthenticator search = new LdapAuthenticator(server, 2000, false, null, "cn=admin", "adminpw",
                "dc=example,dc=com", "(uid={0})", "t", UsernameConversionType.NONE, false, null);
        assertEquals("carol", search.authenticate(new Credentials("carol", "pw2", null, null)));
        // carol is found but the password is wrong, and nobody is not found at all. Both cases
        // must raise InvalidCredentialsException.
        assertRefused(search, "carol", "secret");
        assertRefused(search, "nobody", "pw2");
    }

    @Test
    public void domainAsksItsServicesInOrder() throws Exception {
        NamedEventRegistry domain = new NamedEventRegistry("domain");
        // Each start registers the authenticator with the domain; the people service is started
        // first.
        access("people", "first").start(domain);
        access("staff", "second").start(domain);
        // Alice is lower-cased and bound by the first service, so its template "first" is
        // reported.
        assertEquals("first", domain.process(new LoginRequest("Alice", "secret", null)).getAccountTemplate());
        // carol is not under people, so the first service fails and the second, for staff, answers
        // with carol's name and template "second".
        LoginRequest carol = domain.process(new LoginRequest("carol", "pw2", null));
        assertEquals("second", carol.getAccountTemplate());
        assertEquals("carol", carol.getAccountName());
        try {
            // The wrong password fails in both services, and the registry throws ServiceException.
            domain.process(new LoginRequest("carol", "bad", null));
            fail();
        } catch (ServiceException expected) {
        }
    }

    /**
     * Passes only if authenticate throws InvalidCredentialsException; any other exception
     * propagates and fails the test.
     */
    private static void assertRefused(Authenticator authenticator, String user, String password) throws Exception {
        try {
            authenticator.authenticate(new Credentials(user, password, null, null));
            fail(user);
        } catch (InvalidCredentialsException expected) {
        }
    }
}
