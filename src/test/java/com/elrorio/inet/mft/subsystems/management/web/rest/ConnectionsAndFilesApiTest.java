/*
 * Checks the management API's connection listing, the closing of connections, user kicks and
 * server folder browsing. Before each test, a domain named one is created and four logins are
 * published straight onto its event bus, so the statistics list them without any client
 * connecting. The connections helper renders that list compactly. The close helper posts a close
 * request whose scope decides which connections end.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.subsystems.management.LocalManagementService;
import com.elrorio.inet.mft.transport.events.UserLoginEvent;
import com.elrorio.util.net.TransportAddress;
import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ConnectionsAndFilesApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/one";

    private ManagementClient client;
    private Domain domain;

    @Before
    public void logUsersIn() throws Exception {
        client = login();
        client.put("/management/domains", "{\"name\":\"one\"}");
        domain = server.getManagementParameters().domainService.domainFor("one");
        login(21, "192.168.1.5", 50001, "alice");
        login(22, "192.168.1.6", 50002, "alice");
        login(21, "192.168.1.5", 50003, "bob");
        login(21, "192.168.1.7", 50004, "carol");
    }

    private void login(int serverPort, String clientIP, int clientPort, String user) throws Exception {
        domain.publish(new UserLoginEvent("10.0.0.1", serverPort, clientIP, clientPort, user));
    }

    /**
     * Renders each listed connection as its user name plus the last digit of its remote port, in
     * the order the statistics give. For example, alice with 50001 % 10 = 1 gives alice1.
     */
    private String connections() throws Exception {
        StringBuilder users = new StringBuilder();
        for (JsonNode connection : client.get(DOMAIN + "/statistics").get("connections"))
            users.append(connection.get("username").asText()).append(connection.get("remotePort").asInt() % 10).append(' ');
        return users.toString().trim();
    }

    /**
     * The scope travels as a matrix parameter. The body's user name is x, so a USER close must
     * find the user from the connection with these ends, not from the body.
     */
    private int close(String scope, int serverPort, String clientIP, int clientPort) throws Exception {
        return client.post(DOMAIN + "/connections/close;scope=" + scope, "{\"localAddress\":\"10.0.0.1\",\"localPort\":" + serverPort
                + ",\"remoteAddress\":\"" + clientIP + "\",\"remotePort\":" + clientPort + ",\"username\":\"x\"}");
    }

    @Test
    public void loggedInUsersAreListedWithTheirEnds() throws Exception {
        assertEquals("alice1 alice2 bob3 carol4", connections());
        JsonNode first = client.get(DOMAIN + "/statistics").get("connections").get(0);
        assertEquals("10.0.0.1", first.get("localAddress").asText());
        assertEquals(21, first.get("localPort").asInt());
        assertEquals("192.168.1.5", first.get("remoteAddress").asText());
    }

    @Test
    public void aConnectionIsClosedAloneWithItsAddressOrWithItsUser() throws Exception {
        assertEquals(204, close("CONNECTION", 21, "192.168.1.7", 50004));
        assertEquals("alice1 alice2 bob3", connections());
        assertEquals(204, close("ADDRESS", 21, "192.168.1.5", 50003));
        assertEquals("alice2", connections());
        login(21, "192.168.1.5", 50001, "alice");
        // alice now has two sessions from different addresses and server ports; a USER close
        // through either one ends both.
        assertEquals(204, close("USER", 22, "192.168.1.6", 50002));
        assertEquals("", connections());
    }

    @Test
    public void aKickedUserLosesEverySessionAndStaysDisabledOnlyWhenAsked() throws Exception {
        client.post(DOMAIN + "/accounts", "{\"login\":\"alice\",\"username\":\"Alice\",\"enabled\":true}");
        // Built directly on the running server's registry and parameters so kickUser can be called
        // without the REST client.
        LocalManagementService service = new LocalManagementService(server.getRegistry(), server.getManagementParameters(),
                new TransportAddress("127.0.0.1", 1), new TransportAddress("127.0.0.1", 2), new Administrator("admin", "secret"));
        // A kick without disabling ends both of alice's sessions but leaves her account enabled.
        service.kickUser("one", "alice", false);
        assertEquals("bob3 carol4", connections());
        assertTrue(client.get(DOMAIN + "/accounts/alice").get("enabled").asBoolean());
        service.kickUser("one", "alice", true);
        assertFalse(client.get(DOMAIN + "/accounts/alice").get("enabled").asBoolean());
        service.kickUser("one", "alice", false);
        assertFalse("a disabled account is not enabled by a kick", client.get(DOMAIN + "/accounts/alice").get("enabled").asBoolean());
    }

    @Test
    public void serverFoldersAreBrowsedAndCreated() throws Exception {
        assertEquals(0, client.get("/management/files/vfs").get("entries").size());
        // An empty path is the root and the body is the new folder's name. The 200 response
        // carries the updated listing, which json() reads.
        assertEquals(200, client.send("PUT", "/management/files/vfs?path=", "text/plain", "inbox"));
        assertEquals("inbox", client.json().get("entries").get(0).get("name").asText());
        assertEquals(200, client.send("PUT", "/management/files/vfs?path=inbox", "text/plain", "deeper"));
        assertEquals("deeper", client.get("/management/files/vfs?path=inbox").get("entries").get(0).get("name").asText());
        // Creating a folder that already exists answers 500.
        assertEquals(500, client.send("PUT", "/management/files/vfs?path=", "text/plain", "inbox"));
    }
}
