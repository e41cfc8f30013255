/*
 * Points a domain's data store at a file-based H2 database through the management API and checks
 * the effect directly in that database. The first test saves the store, starts its services and
 * creates an account. It then finds the account as a row, and lists it again after start() has
 * restarted the server on the same data folder. The second test checks that the ad-hoc store test
 * depends on the domain's store, then stores an advice through the remote manager and reads it
 * back from its table.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.management.descriptors.DBStoreServiceDescriptor;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.AdHocTransferObject;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.subsystems.adhoctransfer.AdviceSerializer;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import org.junit.Test;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

/** A domain on the database store: accounts created through the API are rows of its database and are there after a restart. */
public class DataStoreApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";

    @Test
    public void accountsAreRowsOfTheDatabaseAndAreListedAfterARestart() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        String url = "jdbc:h2:" + new File(folder.getRoot(), "store").getPath();
        // Nothing answers on port 1 of localhost, so the store test gives 400; the file URL then
        // gives 204.
        assertEquals(400, client.post(DOMAIN + "/datastore/test", store("jdbc:h2:tcp://127.0.0.1:1/none")));
        assertEquals(204, client.post(DOMAIN + "/datastore/test", store(url)));
        assertEquals(204, client.put(DOMAIN + "/datastore", store(url)));
        // Services are started with the same store description as the body.
        assertEquals(204, client.post(DOMAIN + "/services/start", store(url)));
        // The status is not checked; the wait below polls until the listing shows the account.
        client.post(DOMAIN + "/accounts", "{\"login\":\"alice\",\"username\":\"Alice\",\"password\":\"Initial1\"}");
        waitFor(() -> client.get(DOMAIN + "/accounts").size() == 1);
        // Reads the table directly with the same sa user and empty password the store was given.
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             ResultSet rows = connection.createStatement().executeQuery("select login from mft_accounts")) {
            assertTrue(rows.next());
            assertEquals("alice", rows.getString(1));
        }

        // start() disposes the server and starts a new one on the same data folder. The client
        // must log in again, and the account must now come from the database.
        ManagementClient again = start();
        assertEquals(204, again.login("admin", "secret"));
        assertEquals("alice", again.get(DOMAIN + "/accounts").get(0).get("login").asText());
    }

    @Test
    public void adHocTransfersAreRowsOfTheDatabaseOfTheDomainsStoreWhichTheStoreTestOpens() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        // With no domain store set, the ad-hoc test has no database to open.
        assertEquals(400, client.post("/management/email-service/ad-hoc/test", "{\"timeout\":60000}"));      // no database yet
        String url = "jdbc:h2:" + new File(folder.getRoot(), "adhoc").getPath();
        assertEquals(204, client.put(DOMAIN + "/datastore", store(url)));
        assertEquals(204, client.post("/management/email-service/ad-hoc/test", "{\"timeout\":60000}"));
        // A remote management client talks to the manager port with a 10000 ms timeout as the
        // default administrator.
        ManagementService manager = RemoteManagementService.create();
        manager.setConfiguration(new ManagerConfiguration("127.0.0.1", server.getManagementParameters().managementWebServer.getManagerPort(),
                10000L, "admin", "secret"));
        manager.open();
        // Stores one advice, a1 for alice with no transfer objects, under domain d1.
        manager.storeAdHocTransfers("d1", Arrays.asList(new AdHocTransferAdvice("a1", "alice", Collections.<AdHocTransferObject>emptyList())));
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             ResultSet rows = connection.createStatement().executeQuery("select folder_id, advice_id, active, data from mft_adhoc_advices")) {
            assertTrue(rows.next());
            // The row is keyed by the domain as folder_id and by the advice id, and is marked
            // active. Its data column holds the serialized advice.
            assertEquals("d1 a1 true", rows.getString(1) + " " + rows.getString(2) + " " + rows.getBoolean(3));
            assertEquals("alice", AdviceSerializer.deserialize(rows.getBytes(4)).getLogin());
        }
        // After switching the store to an unreachable URL, the ad-hoc test fails again, so it
        // follows the store currently set.
        assertEquals(204, client.put(DOMAIN + "/datastore", store("jdbc:h2:tcp://127.0.0.1:1/none")));
        assertEquals(400, client.post("/management/email-service/ad-hoc/test", "{\"timeout\":60000}"));      // unreachable
    }

    private static String store(String url) {
        return "{\"@class\":\"" + DBStoreServiceDescriptor.class.getName() + "\",\"url\":\"" + url
                + "\",\"username\":\"sa\",\"password\":\"\",\"poolSize\":2,\"idleConnectionTTL\":60}";
    }
}
