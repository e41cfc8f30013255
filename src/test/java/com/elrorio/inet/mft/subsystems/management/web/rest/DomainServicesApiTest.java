package com.elrorio.inet.mft.subsystems.management.web.rest;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class DomainServicesApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";
    private static final String PROXY = "{\"@class\":\"com.elrorio.inet.mft.resources.RemoteResourceDescriptor\",\"name\":\"%s\",\"remoteDirectory\":{\"path\":\"%s\"}}";
    private static final String RESOURCES = "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor\"}";
    private static final String MAX_UPLOADS = "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.MaxUploadsServiceDescriptor\"}";

    private ManagementClient client;

    @Before
    public void createDomain() throws Exception {
        client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\"}"));
    }

    @Test
    public void reverseProxiesAreStoredChangedDeletedAndKeptAcrossARestart() throws Exception {
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", String.format(PROXY, "p1", "/a")));
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", String.format(PROXY, "p2", "/b")));
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", String.format(PROXY, "p1", "/c")));
        assertEquals(204, client.delete(DOMAIN + "/reverse-proxies/p2"));
        client = login();
        JsonNode proxies = client.get(DOMAIN + "/reverse-proxies");
        assertEquals(1, proxies.size());
        assertEquals("/c", proxies.get(0).get("remoteDirectory").get("path").asText());
    }

    @Test
    public void aRunningResourceServiceTakesTheProxiesAndStops() throws Exception {
        assertEquals(204, client.post(DOMAIN + "/services/start", RESOURCES));
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", String.format(PROXY, "p1", "/a")));
        assertEquals(204, client.delete(DOMAIN + "/reverse-proxies/p1"));
        assertEquals(204, client.post(DOMAIN + "/services/stop", RESOURCES));
        assertEquals(500, client.post(DOMAIN + "/services/start", MAX_UPLOADS));
    }

    @Test
    public void aServiceIsAddedConfiguredAndDeletedAndASecondOfItsKindIsRefused() throws Exception {
        assertEquals(204, client.post(DOMAIN + "/services", MAX_UPLOADS));
        assertEquals(409, client.post(DOMAIN + "/services", MAX_UPLOADS));
        assertEquals("SERVICE_EXISTS", client.json().get("code").asText());
        assertEquals(204, client.put(DOMAIN + "/services/configuration",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.LogConfiguration\"}"));
        assertEquals(200, client.send("GET", DOMAIN + "/logging/config", null, null));
        assertEquals(204, client.send("DELETE", DOMAIN + "/services", "application/json", MAX_UPLOADS));
        assertFalse(client.get(DOMAIN + "/services").toString().contains("MaxUploads"));
        assertEquals(204, client.put(DOMAIN + "/services/configuration", "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.FtpConfiguration\","
                + "\"passivePortRange\":{\"start\":30000,\"end\":30049}}"));
        client = login();
        assertTrue(client.get(DOMAIN).get("configurations").toString().contains("\"passivePortRange\":{\"start\":30000,\"end\":30049}"));
    }
}
