package com.elrorio.inet.mft.subsystems.management.web.rest;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

import static org.junit.Assert.*;

public class ManagementApiTest extends ApiTestBase {

    private static final String DOMAINS = "/management/domains";
    private static final String COMPLIANCE = "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor\","
            + "\"minimumLength\":8,\"digitRequired\":true,\"historySize\":2}";

    @Test
    public void everyEndpointNeedsALoginAndAWrongPasswordIsRefused() throws Exception {
        ManagementClient client = start();
        assertEquals("NOT_AUTHENTICATED", client.get("/management/server/parameters").get("code").asText());
        assertEquals(401, client.status);
        client.get(DOMAINS);
        assertEquals(401, client.status);
        assertEquals(401, client.login("admin", "wrong"));
        assertEquals(204, client.login("admin", "secret"));
        client.get(DOMAINS);
        assertEquals(200, client.status);
    }

    @Test
    public void serverParametersAndStatistics() throws Exception {
        ManagementClient client = login();
        JsonNode parameters = client.get("/management/server/parameters");
        assertTrue(parameters.get("networkInterfaces").size() > 0);
        assertTrue(parameters.get("sslProtocols").size() > 0);
        JsonNode statistics = client.get("/management/server/statistics");
        assertEquals(1, statistics.get("managementConnections").asInt());
        assertTrue(statistics.get("threadCount").asInt() > 0);
    }

    @Test
    public void replacedAdministratorsLogInAndARemovedOneLosesItsSession() throws Exception {
        ManagementClient admin = login();
        assertEquals(204, admin.put("/management/administrators", "[{\"name\":\"admin\"},{\"name\":\"ops\",\"password\":\"pw\"}]"));
        assertEquals(2, admin.get("/management/administrators").size());
        ManagementClient ops = new ManagementClient(admin.port);
        assertEquals(204, ops.login("ops", "pw"));
        assertEquals(204, ops.put("/management/administrators", "[{\"name\":\"ops\"}]"));
        admin.get(DOMAINS);
        assertEquals(401, admin.status);
        assertEquals(401, admin.login("admin", "secret"));
        assertEquals("ops", ops.get("/management/administrators").get(0).get("name").asText());
    }

    @Test
    public void serverConfigurationsAreChangedAndKeptAcrossARestart() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put("/management/jmx-service/configuration",
                "{\"enabled\":false,\"host\":\"\",\"registryPort\":31050,\"serverPort\":31051}"));
        JsonNode searching = client.get("/management/searching-service/configuration");
        ((org.codehaus.jackson.node.ObjectNode) searching).put("enabled", true);
        assertEquals(204, client.put("/management/searching-service/configuration", searching.toString()));
        assertEquals(400, client.put("/management/db-drivers", "[\"no.such.Driver\"]"));
        assertEquals("UNSUPPORTED_DB_DRIVER", client.json().get("code").asText());
        assertEquals(400, client.put("/management/db-drivers", "[\"java.lang.String\"]"));
        assertEquals(204, client.put("/management/email-service/configuration", "{\"configuration\":{\"host\":\"mail.example.com\","
                + "\"port\":2525,\"linkExpiresRange\":{\"minimum\":1,\"maximum\":30,\"defaultValue\":7}}}"));

        client = login();
        assertEquals(31050, client.get("/management/jmx-service/configuration").get("registryPort").asInt());
        assertTrue(client.get("/management/searching-service/configuration").get("enabled").asBoolean());
        assertEquals(0, client.get("/management/db-drivers").size());
        JsonNode email = client.get("/management/email-service/configuration").get("configuration");
        assertEquals(2525, email.get("port").asInt());
        assertEquals(30, email.get("linkExpiresRange").get("maximum").asInt());
    }

    @Test
    public void domainsAreCreatedDescribedRunAndDeleted() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put(DOMAINS, "{\"name\":\"one\",\"description\":\"first\"}"));
        assertEquals(204, client.put(DOMAINS, "{\"name\":\"two\"}"));
        assertEquals(2, client.get(DOMAINS).size());
        assertEquals(204, client.send("POST", DOMAINS + "/two", "text/plain", "second"));
        assertEquals("second", client.get(DOMAINS + "/two").get("description").asText());
        for (String action : new String[]{"start", "pause"})
            assertEquals(204, client.post(DOMAINS + "/two/" + action, null));
        JsonNode statistics = client.get(DOMAINS + "/two/statistics");
        assertTrue(statistics.get("paused").asBoolean());
        assertTrue(statistics.get("log").asText().contains("domain started"));
        for (String action : new String[]{"resume", "stop"})
            assertEquals(204, client.post(DOMAINS + "/two/" + action, null));
        assertFalse(client.get(DOMAINS + "/two/statistics").get("paused").asBoolean());
        assertEquals(204, client.put("/management/domains-auto-start", "{\"domainNames\":[\"two\"]}"));
        assertEquals("two", client.get("/management/domains-auto-start").get("domainNames").get(0).asText());
        assertEquals(204, client.delete(DOMAINS + "/one"));
        assertEquals("[\"two\"]", client.get(DOMAINS).toString());
        client.get(DOMAINS + "/one");
        assertEquals(404, client.status);
        assertEquals("DOMAIN_NOT_FOUND", client.json().get("code").asText());
    }

    @Test
    public void storingADomainAgainReplacesItAndTheLicenceLimitsTheirNumber() throws Exception {
        ManagementClient client = login();
        client.put(DOMAINS, "{\"name\":\"one\",\"description\":\"first\"}");
        client.put(DOMAINS, "{\"name\":\"one\",\"description\":\"again\"}");
        assertEquals(1, client.get(DOMAINS).size());
        assertEquals("again", client.get(DOMAINS + "/one").get("description").asText());
        client.put(DOMAINS, "{\"name\":\"two\"}");
        client.put(DOMAINS, "{\"name\":\"three\"}");
        assertEquals(403, client.put(DOMAINS, "{\"name\":\"four\"}"));
        assertEquals("OPERATION_NOT_ALLOWED", client.json().get("code").asText());
    }

    @Test
    public void accountsGroupsAndTemplatesFollowTheDomainsRulesAndAreKeptAcrossARestart() throws Exception {
        ManagementClient client = login();
        String accounts = DOMAINS + "/one/accounts";
        client.put(DOMAINS, "{\"name\":\"one\"}");
        assertEquals(204, client.put(DOMAINS + "/one/compliance", COMPLIANCE));
        client.post(accounts, "{\"login\":\"alice\",\"username\":\"Alice\",\"password\":\"Initial1\"}");
        assertEquals("alice", client.get(accounts).get(0).get("login").asText());
        assertEquals(400, client.post(accounts + "/alice/changepassword", "weak"));
        assertEquals("PASSWORD_NOT_ALLOWED", client.json().get("code").asText());
        assertEquals(200, client.post(accounts + "/alice/changepassword", "Stronger1"));
        assertEquals(400, client.post(accounts + "/alice/changepassword", "Initial1"));
        assertEquals(200, client.put(accounts, "{\"login\":\"alice\",\"username\":\"Alice A\",\"enabled\":false,"
                + "\"uploadsQuota\":{\"bytes\":1000,\"periodMillis\":60000}}"));
        assertEquals(200, client.send("GET", accounts + "/alice/quotas", null, null));
        client.put(DOMAINS + "/one/groups", "{\"name\":\"staff\",\"resources\":[]}");
        client.post(accounts, "{\"login\":\"bob\",\"username\":\"Bob\"}");
        assertEquals(204, client.put(DOMAINS + "/one/groups/staff/accounts", "[\"alice\",\"bob\"]"));
        assertEquals(204, client.put(DOMAINS + "/one/groups/staff/accounts", "[\"bob\"]"));
        assertEquals(204, client.put(DOMAINS + "/one/account-templates", "{\"name\":\"basic\",\"username\":\"User\"}"));

        client = login();
        JsonNode alice = client.get(accounts + "/alice");
        assertEquals("Alice A", alice.get("username").asText());
        assertFalse(alice.get("enabled").asBoolean());
        assertEquals(1000, alice.get("uploadsQuota").get("bytes").asLong());
        assertEquals(200, client.put(accounts, alice.toString()));
        assertEquals("staff", client.get(DOMAINS + "/one/groups").get(0).get("name").asText());
        assertEquals("[\"bob\"]", client.get(DOMAINS + "/one/groups/staff/accounts").toString());
        assertEquals("[\"basic\"]", client.get(DOMAINS + "/one/account-templates").toString());
        assertEquals(204, client.delete(accounts + "/bob"));
        assertEquals(1, client.get(accounts).size());
        client.get(accounts + "/bob");
        assertEquals(404, client.status);
    }

    @Test
    public void theLicenceLimitsTheAccountsOfADomain() throws Exception {
        ManagementClient client = login();
        client.put(DOMAINS, "{\"name\":\"one\"}");
        for (String login : new String[]{"a", "b", "c", "d"})
            client.post(DOMAINS + "/one/accounts", "{\"login\":\"" + login + "\"}");
        assertEquals(403, client.status);
        assertEquals("ACCOUNT_NOT_ALLOWED", client.json().get("code").asText());
        assertEquals(3, client.get(DOMAINS + "/one/accounts").size());
    }

    @Test
    public void swaggerDescribesTheApi() throws Exception {
        ManagementClient client = start();
        assertTrue(client.get("/management").has("apis"));
    }
}
