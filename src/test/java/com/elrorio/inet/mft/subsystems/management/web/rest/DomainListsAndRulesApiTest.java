package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.MaskIPAccessVerifier;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.*;

public class DomainListsAndRulesApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/one";

    /** Starts the server, again on the same data folder when it ran before, and logs in; the first start creates the domain. */
    @Override
    protected ManagementClient login() throws Exception {
        boolean first = server == null;
        ManagementClient client = super.login();
        if (first)
            client.put("/management/domains", "{\"name\":\"one\"}");
        return client;
    }

    @Test
    public void ipAccessRulesAreSetAndKept() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put(DOMAIN + "/access-rules", "[{\"mask\":\"10.0.0.0/8\",\"description\":\"lan\",\"allowed\":true}]"));
        assertEquals("10.0.0.0/8", login().get(DOMAIN + "/access-rules").get(0).get("mask").asText());
    }

    @Test
    public void anAddressOutsideTheMasksIsBlocked() throws Exception {
        MaskIPAccessVerifier verifier = new MaskIPAccessVerifier();
        verifier.setMasks(Arrays.<MaskIPAccessVerifier.IPMask>asList(new MaskIPAccessVerifier.CIDRSubNetMask("10.0.0.0/8"),
                new MaskIPAccessVerifier.WildcardIPMask("192.168.*.*")));
        verifier.verify(InetAddress.getByName("10.1.2.3"));
        verifier.verify(InetAddress.getByName("192.168.7.8"));
        try {
            verifier.verify(InetAddress.getByName("11.1.2.3"));
            fail();
        } catch (IPAccessVerifier.AccessDeniedException expected) {
        }
    }

    @Test
    public void restrictionsAndBannedFilesAreSetAndKept() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put(DOMAIN + "/restrictions",
                "[{\"@class\":\"com.elrorio.inet.mft.management.descriptors.MaxTransfersServiceDescriptor\"}]"));
        assertEquals(204, client.put(DOMAIN + "/banned-files", "{\"@class\":\"com.elrorio.inet.mft.UploadLimitServiceDescriptor\"}"));
        client = login();
        assertEquals(1, client.get(DOMAIN + "/restrictions").size());
        assertTrue(client.get(DOMAIN + "/services").toString().contains("UploadLimitServiceDescriptor"));
    }

    @Test
    public void dlpRulesAreStoredReplacedDeletedAndKept() throws Exception {
        ManagementClient client = login();
        int defaults = client.get(DOMAIN + "/dlp-rules").size();
        client.put(DOMAIN + "/dlp-rules", "{\"name\":\"cards\",\"scope\":\"FILE_CONTENTS\",\"pattern\":\"\\\\d{16}\"}");
        client.put(DOMAIN + "/dlp-rules", "{\"name\":\"cards\",\"scope\":\"FILE_CONTENTS\",\"pattern\":\"\\\\d{15}\"}");
        client = login();
        assertEquals(defaults + 1, client.get(DOMAIN + "/dlp-rules").size());
        assertEquals("\\d{15}", client.get(DOMAIN + "/dlp-rules/cards").get("pattern").asText());
        assertEquals(204, client.delete(DOMAIN + "/dlp-rules/cards"));
        assertEquals(defaults, client.get(DOMAIN + "/dlp-rules").size());
    }

    @Test
    public void dropZonesAreStoredChangedPurgedDeletedAndKept() throws Exception {
        ManagementClient client = login();
        File root = folder.newFolder();
        File file = new File(new File(root, "in"), "a.txt");
        assertTrue(file.getParentFile().mkdir() && file.createNewFile());
        Account account = new Account();
        account.setLogin("zone");
        account.setResources(new VirtualFileDescriptor[]{new VirtualLocalFileDescriptor("/", new AccessPermissions(), root.getPath(), true, null)});
        Domain domain = server.getManagementParameters().domainService.domainFor("one");
        new StoreAccountOperation(domain, account).execute();
        assertEquals(204, client.put(DOMAIN + "/drop-zones", "{\"name\":\"in\",\"path\":\"/x\",\"account\":\"zone\"}"));
        assertEquals(204, client.put(DOMAIN + "/drop-zones", "{\"name\":\"in\",\"path\":\"/in\",\"account\":\"zone\"}"));
        client = login();
        assertEquals("[{\"name\":\"in\",\"path\":\"/in\",\"account\":\"zone\",\"theme\":null}]", client.get(DOMAIN + "/drop-zones").toString());
        assertEquals(204, client.post(DOMAIN + "/drop-zones/in/purge", null));
        assertFalse(file.exists());
        assertTrue(file.getParentFile().isDirectory());
        assertEquals(204, client.delete(DOMAIN + "/drop-zones/in"));
        assertEquals(0, client.get(DOMAIN + "/drop-zones").size());
    }

    @Test
    public void webThemesAreStoredDeletedAndKept() throws Exception {
        ManagementClient client = login();
        assertEquals(204, client.put(DOMAIN + "/web-themes", "{\"name\":\"blue\"}"));
        assertEquals(204, client.put(DOMAIN + "/web-themes", "{\"name\":\"red\"}"));
        assertEquals(204, client.put(DOMAIN + "/web-themes", "{\"name\":\"blue\"}"));
        client = login();
        assertEquals("[{\"name\":\"red\"},{\"name\":\"blue\"}]", client.get(DOMAIN + "/web-themes").toString());
        assertEquals(204, client.delete(DOMAIN + "/web-themes/red"));
        assertEquals(1, client.get(DOMAIN + "/web-themes").size());
    }

    @Test
    public void contactsAreCreatedByFormDeletedByEqualityAndKept() throws Exception {
        ManagementClient client = login();
        client.send("POST", DOMAIN + "/contacts", "application/x-www-form-urlencoded", "name=Ann&email=ann%40x.org&company=X");
        assertEquals(204, client.put(DOMAIN + "/contacts", "{\"name\":\"Bob\",\"email\":\"bob@x.org\"}"));
        client = login();
        assertEquals(2, client.get(DOMAIN + "/contacts").size());
        assertEquals("X", client.get(DOMAIN + "/contacts/Ann;email=ann@x.org").get("company").asText());
        client.send("DELETE", DOMAIN + "/contacts", "application/json", "{\"name\":\"Bob\",\"email\":\"bob@x.org\",\"company\":\"Y\"}");
        assertEquals(2, client.get(DOMAIN + "/contacts").size());
        assertEquals(204, client.send("DELETE", DOMAIN + "/contacts", "application/json", "{\"name\":\"Bob\",\"email\":\"bob@x.org\"}"));
        assertEquals("Ann", client.get(DOMAIN + "/contacts").get(0).get("name").asText());
    }

    @Test
    public void reportsAreStoredChangedAndDeleted() throws Exception {
        ManagementClient client = login();
        String report = "{\"name\":\"weekly\",\"searchName\":\"s\",\"description\":\"%s\",\"metricses\":"
                + "[{\"@class\":\"com.elrorio.inet.mft.audit.reporting.metricses.TopUsers\"}]}";
        assertEquals(204, client.put(DOMAIN + "/reports", String.format(report, "first")));
        assertEquals(204, client.put(DOMAIN + "/reports", String.format(report, "second")));
        assertEquals(204, client.put(DOMAIN + "/web-themes", "{\"name\":\"saved with a report\"}"));
        assertEquals("second", client.get(DOMAIN + "/reports").get(0).get("description").asText());
        assertEquals(1, client.get(DOMAIN + "/reports").size());
        assertEquals(204, client.delete(DOMAIN + "/reports/weekly"));
        assertEquals(0, client.get(DOMAIN + "/reports").size());
    }
}
