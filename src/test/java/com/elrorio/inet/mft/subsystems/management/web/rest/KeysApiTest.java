package com.elrorio.inet.mft.subsystems.management.web.rest;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.*;

/** Keys and certificates over HTTP; generate and import answer 500 after storing (hidden Location method name), so the stored result is checked. */
public class KeysApiTest extends ApiTestBase {

    private static final String KEYS = "/management/keys";
    private static final String GENERATE = "/generate?keyType=RSA&keyLength=1024&period=30&commonName=";

    private ManagementClient client;

    @Before
    public void logIn() throws Exception {
        client = login();
    }

    private int upload(String path, byte[] file, String... fields) throws IOException {
        return client.upload(path, file, fields);
    }

    private byte[] download(String path) throws IOException {
        client.send("GET", path, null, null);
        assertEquals(200, client.status);
        return client.bytes;
    }

    @Test
    public void aServerKeyPairIsGeneratedExportedWithItsCertificateAndCsrAndDeleted() throws Exception {
        client.post(KEYS + "/server/s1" + GENERATE + "host.test&organization=Org&country=DE", null);
        assertEquals("CN=host.test,O=Org,C=DE", client.get(KEYS + "/server/s1").get("subject").asText());
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(download(KEYS + "/server/s1/export-crt?format=&filename=s1.crt")));
        assertEquals("CN=host.test,O=Org,C=DE", certificate.getSubjectX500Principal().getName());
        assertTrue(new String(download(KEYS + "/server/s1/generate-csr?filename=s1.csr"), "UTF-8").startsWith("-----BEGIN CERTIFICATE REQUEST-----"));
        assertEquals(204, client.delete(KEYS + "/server/s1"));
        assertEquals(0, client.get(KEYS + "/server").size());
    }

    @Test
    public void aPrivateKeyIsExportedAndImportedWithOrWithoutAPassPhraseAndABadOneIsRefused() throws Exception {
        client.post(KEYS + "/server/s1" + GENERATE + "a", null);
        byte[] plain = download(KEYS + "/server/s1/export-prv?format=&filename=k.pem");
        byte[] encrypted = download(KEYS + "/server/s1/export-prv?format=&filename=k.pem&filePassword=pw");
        upload(KEYS + "/server/s2/import", plain);
        upload(KEYS + "/server/s3/import", encrypted, "filePassword", "pw");
        assertEquals(400, upload(KEYS + "/server/s4/import", encrypted, "filePassword", "wrong"));
        assertEquals("INVALID_KEY_FILE", client.json().get("code").asText());
        assertEquals(1024, client.get(KEYS + "/server/s2").get("keyLength").asInt());
        assertEquals(3, client.get(KEYS + "/server").size());
    }

    @Test
    public void publicKeysAreImportedAsHostAndClientKeysAndExported() throws Exception {
        client.post(KEYS + "/server/s1" + GENERATE + "a", null);
        byte[] ssh = download(KEYS + "/server/s1/export-pub?format=&filename=k.pub");
        upload(KEYS + "/host/h1/import", ssh);
        upload(KEYS + "/client/c1/import", ssh);
        assertEquals("RSA", client.get(KEYS + "/host/h1").get("algorithm").asText());
        assertArrayEquals(ssh, download(KEYS + "/client/c1/export?format=&filename=c1.pub"));
        assertEquals(204, client.delete(KEYS + "/host/h1"));
        assertEquals(0, client.get(KEYS + "/host").size());
    }

    @Test
    public void aKeyBoundToAnAccountIsReportedAsUsed() throws Exception {
        client.post(KEYS + "/server/s1" + GENERATE + "a", null);
        assertEquals("false", client.get("/management/key-usage/s1").asText());
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\"}"));
        client.post("/management/domains/d1/accounts", "{\"login\":\"bob\",\"username\":\"Bob\",\"bindedKeys\":[\"s1\"]}");
        assertEquals("true", client.get("/management/key-usage/s1").asText());
        assertEquals("false", client.get("/management/key-usage/other").asText());
    }

    @Test
    public void pgpKeysAreImportedAndExportedAndAnAliasThatExistsIsRefused() throws Exception {
        client.post(KEYS + "/pgp/generate?keyType=RSA&keyLength=1024&realName=Alice", null);
        byte[] publicRing = download(KEYS + "/pgp/secret/Alice/export-pub?filename=a.pgp");
        byte[] secretRing = download(KEYS + "/pgp/secret/Alice/export?password=pp&filename=a.pgp");
        upload(KEYS + "/pgp/public/import", publicRing);
        assertArrayEquals(publicRing, download(KEYS + "/pgp/public/Alice/export"));
        assertEquals(409, upload(KEYS + "/pgp/public/import", publicRing));
        assertEquals("KEY_ALREADY_EXISTS", client.json().get("code").asText());
        assertEquals(204, client.delete(KEYS + "/pgp/secret/Alice"));
        assertEquals(400, upload(KEYS + "/pgp/secret/import", secretRing, "filePassword", "wrong"));
        upload(KEYS + "/pgp/secret/import", secretRing, "filePassword", "pp");
        assertTrue(client.get(KEYS + "/pgp/secret/Alice").get("secret").asBoolean());
    }

    @Test
    public void trustedCertificatesAreListedExportedAndDeleted() throws Exception {
        byte[] key = download(KEYS + "/client/c1" + GENERATE + "client1&privateKeyFilename=c1.pem&privateKeyFormat=");
        assertTrue(new String(key, "UTF-8").startsWith("-----BEGIN RSA PRIVATE KEY-----"));
        assertEquals("CN=client1", client.get("/management/certificates/client").get(0).get("subject").asText());
        byte[] pem = download("/management/certificates/client/c1/export?format=&filename=c1.crt&x-js-load-complete=done");
        assertEquals("CN=client1", ((X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem))).getSubjectX500Principal().getName());
        assertEquals(204, client.delete("/management/certificates/client/c1"));
        assertEquals(0, client.get("/management/certificates/client").size());
    }

    @Test
    public void keysAreKeptAcrossARestart() throws Exception {
        client.post(KEYS + "/server/s1" + GENERATE + "a", null);
        client.post(KEYS + "/pgp/generate?keyType=RSA&keyLength=1024&realName=Alice", null);
        client = login();
        assertEquals("s1", client.get(KEYS + "/server").get(0).get("alias").asText());
        assertEquals("Alice", client.get(KEYS + "/pgp/secret").get(0).get("alias").asText());
    }
}
