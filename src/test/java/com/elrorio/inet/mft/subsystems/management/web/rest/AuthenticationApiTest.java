/*
 * Sends test authentication requests through the server registry to two services: a file-based H2
 * database and an NTLM domain controller that the test runs. For each service, the right password
 * returns normally and a wrong one throws AuthenticationFailedException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.AuthenticationFailedException;
import com.elrorio.inet.mft.TestAuthenticationServiceRequest;
import com.elrorio.inet.mft.management.descriptors.DBAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.ntlm.NtlmServiceDescriptor;
import com.elrorio.ntlm.DomainControllerStandIn;
import org.junit.Test;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import static org.junit.Assert.*;

/** The server tests database and NTLM authentication services: a good login passes, a wrong password fails. */
public class AuthenticationApiTest extends ApiTestBase {

    @Test
    public void aDatabaseServicePassesAGoodLoginAndRefusesAWrongPassword() throws Exception {
        // Only the running server is needed; the returned client goes unused.
        login();
        String url = "jdbc:h2:" + new File(folder.getRoot(), "users").getPath();
        // Connecting creates the database. bob is a user of the database itself, and the
        // descriptor is given nothing but the URL.
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            connection.createStatement().execute("create user bob password 'good'");
        }
        DBAccessAuthenticationServiceDescriptor service = new DBAccessAuthenticationServiceDescriptor();
        service.setUrl(url);
        // Passing means the call returns without an exception.
        server.getRegistry().process(new TestAuthenticationServiceRequest(service, "bob", "good", "127.0.0.1"));
        try {
            server.getRegistry().process(new TestAuthenticationServiceRequest(service, "bob", "bad", "127.0.0.1"));
            fail();
        } catch (AuthenticationFailedException e) {
            // The failure message must carry the wrong-credentials text.
            assertTrue(e.getMessage(), e.getMessage().contains("Wrong user name or password"));
        }
    }

    @Test
    public void anNtlmServicePassesAGoodLoginAndRefusesAWrongPassword() throws Exception {
        login();
        // The controller is made with the domain CORP while the service below names it corp. The
        // test reads the controller's port back instead of fixing one.
        DomainControllerStandIn controller = new DomainControllerStandIn(0, "CORP");
        controller.addUser("bob", "good");
        NtlmServiceDescriptor service = new NtlmServiceDescriptor("127.0.0.1:" + controller.getPort(), "corp", "t");
        try {
            server.getRegistry().process(new TestAuthenticationServiceRequest(service, "bob", "good", "127.0.0.1"));
            try {
                server.getRegistry().process(new TestAuthenticationServiceRequest(service, "bob", "bad", "127.0.0.1"));
                fail();
            } catch (AuthenticationFailedException expected) {
            }
        } finally {
            // Closes the controller even when fail() or an unexpected outcome ends the test early.
            controller.close();
        }
    }
}
