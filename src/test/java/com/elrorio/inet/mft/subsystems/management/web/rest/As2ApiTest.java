/*
 * Runs two domains of one server against each other over the server's own AS2 endpoint. Sends go
 * through the management REST client, and results are read from each domain's AS2 message list.
 * The first test gives each domain a generated key pair and the other's certificate, then sends a
 * signed and encrypted file with a synchronous receipt. It checks where the file is stored,
 * resends and deletes messages, and rebinds a wrong certificate to make a send fail. The second
 * test sends plain messages under each receipt type, collects receipt events from handlers on both
 * domains, and makes the last send fail on a key provider that names no key.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.PartnerUpdateEvent;
import com.elrorio.inet.mft.subsystems.as2.LocalAs2Service;
import com.elrorio.inet.mft.subsystems.as2.ReceiptType;
import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.events.AS2ReceiptReceivedEvent;
import com.elrorio.inet.mft.events.AS2ReceiptSentEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.keystore.CertificateEntry;
import org.codehaus.jackson.JsonNode;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** Two domains of one server exchange a file by AS2, signed and encrypted with a synchronous receipt; a wrong certificate fails. */
public class As2ApiTest extends ApiTestBase {

    /**
     * Management path of the server key pairs; an alias and an action are appended to it.
     */
    private static final String KEYS = "/management/keys/server/";

    @Test
    public void aSignedAndEncryptedFileIsSentReceivedListedResentAndDeletedAndAWrongCertificateFails() throws Exception {
        ManagementClient client = login();
        for (String domain : new String[]{"a", "b"})
            assertEquals(204, client.put("/management/domains", "{\"name\":\"" + domain + "\",\"description\":\"\"}"));
        // Generates 1024-bit RSA key pairs ka, kb and kc, each with its alias as common name; the
        // responses are not checked.
        for (String alias : new String[]{"ka", "kb", "kc"})
            client.post(KEYS + alias + "/generate?keyType=RSA&keyLength=1024&period=30&commonName=" + alias, null);
        Keys keys = server.getRegistry().process(new KeysQuery()).keys();
        // Adds the first certificate of each key pair as a host certificate, so ca belongs to ka,
        // cb to kb and cc to kc. Nothing reaches the server until the KeysUpdate below.
        for (String alias : new String[]{"a", "b", "c"})
            keys.getHostCertificates().set("c" + alias, new CertificateEntry(keys.getServerKeyPairs().get("k" + alias).getCertificates()[0]));
        server.getRegistry().process(new KeysUpdate(keys));
        // Both partners get this same URL, domain b's path on the local AS2 service.
        String url = "http://127.0.0.1:" + ((LocalAs2Service) server.getManagementParameters().as2Service).getPort() + "/as2/b";
        // Domain a knows B by cb, b's certificate, and uses its own key pair ka. Domain b mirrors
        // this with ca and kb, with the AS2 sender and recipient names swapped.
        partner("a", "B", url, "A", "B", "cb", "ka");
        partner("b", "A", url, "B", "A", "ca", "kb");
        File file = folder.newFile("order.txt");
        Files.write(file.toPath(), "order 42".getBytes("UTF-8"));

        // The request body names the file by its path; the server sends that file to partner B.
        assertEquals(204, client.send("POST", "/management/domains/a/trading-partners/B/send", "text/plain", file.getPath()));
        // A message is listed as PENDING first, so the wait needs the single entry to have left
        // that status before its final status is checked.
        waitFor(() -> client.get("/management/domains/a/as2").size() == 1 && !"PENDING".equals(client.get("/management/domains/a/as2").get(0).get("status").asText()));
        JsonNode sent = client.get("/management/domains/a/as2").get(0);
        assertEquals("SENT", sent.get("status").asText());
        JsonNode received = client.get("/management/domains/b/as2").get(0);
        assertEquals("RECEIVED", received.get("status").asText());
        JsonNode record = client.get("/management/domains/b/as2/" + received.get("id").asText());
        assertEquals("DECRYPTED", record.get("encryptionStatus").asText());
        assertEquals("VERIFIED", record.get("signatureStatus").asText());
        // Domain b stores the payload in the data folder under as2, then the domain, then the
        // partner's name, keeping the original file name.
        assertEquals("order 42", new String(Files.readAllBytes(new File(server.getConfigurationFile().getParentFile(), "as2/b/A/order.txt").toPath()), "UTF-8"));

        assertEquals(204, client.post("/management/domains/a/as2/" + sent.get("id").asText() + "/resend", null));
        waitFor(() -> client.get("/management/domains/b/as2").size() == 2);
        // DELETE takes a JSON array of message ids. Only the first received message goes, and the
        // resent one stays.
        assertEquals(204, client.send("DELETE", "/management/domains/b/as2", "application/json", "[\"" + received.get("id").asText() + "\"]"));
        assertEquals(1, client.get("/management/domains/b/as2").size());

        // cc belongs to kc while a still signs with ka, so this send must fail.
        partner("b", "A", url, "B", "A", "cc", "kb");   // b now checks a's signature with another certificate
        assertEquals(204, client.send("POST", "/management/domains/a/trading-partners/B/send", "text/plain", file.getPath()));
        // Scans every message on a's side, because the earlier sent messages are still listed.
        waitFor(() -> {
            for (JsonNode message : client.get("/management/domains/a/as2"))
                if ("FAILED".equals(message.get("status").asText()))
                    return true;
            return false;
        });
    }

    @Test
    public void plainMessagesAreSentWithBothReceiptsAndAMissingCertificateFailsNamingIt() throws Exception {
        ManagementClient client = login();
        for (String domain : new String[]{"a", "b"})
            assertEquals(204, client.put("/management/domains", "{\"name\":\"" + domain + "\",\"description\":\"\"}"));
        String url = "http://127.0.0.1:" + ((LocalAs2Service) server.getManagementParameters().as2Service).getPort() + "/as2/b";
        // Domain b's partner A has no certificate or key pair and no receipt type of its own. The
        // receipts b sends below therefore follow what a asks for.
        server.getRegistry().process(new PartnerUpdateEvent("b", TradingPartner.as2Partner("A", "", "", url, 10, null, null, null, null, "B",
                "A", ReceiptType.NONE, 10, null, null, null, null)));
        // Synchronized because the handlers may add entries from server threads while the test
        // thread polls the size.
        List<String> receipts = Collections.synchronizedList(new ArrayList<String>());
        for (String domain : new String[]{"a", "b"}) {
            // One handler per domain records each receipt as domain, direction, partner and
            // whether the disposition ends in processed, e.g. "b sent to A true".
            server.getManagementParameters().domainService.domainFor(domain).registerHandler(new Object() {
                public void handle(AS2ReceiptSentEvent event, EventRegistry source) {
                    receipts.add(domain + " sent to " + event.getPartner() + " " + event.getDisposition().endsWith("processed"));
                }

                public void handle(AS2ReceiptReceivedEvent event, EventRegistry source) {
                    receipts.add(domain + " received from " + event.getPartner() + " " + event.getDisposition().endsWith("processed"));
                }
            });
        }
        File file = folder.newFile("plain.txt");
        Files.write(file.toPath(), "plain".getBytes("UTF-8"));
        // Three rounds rebind a's partner B: with a synchronous receipt, with an asynchronous one,
        // and with null. Null means no receipt plus a certificate provider that names the missing
        // key nosuch.
        for (ReceiptType receipt : new ReceiptType[]{ReceiptType.SYNCHRONOUS, ReceiptType.ASYNCHRONOUS, null}) {
            server.getRegistry().process(new PartnerUpdateEvent("a", TradingPartner.as2Partner("B", "", "", url, 10, null, null, null, null, "A",
                    "B", receipt == null ? ReceiptType.NONE : receipt, 10, receipt == null ? new ServerKeyProvider("nosuch") : null, null, null, null)));
            // The new message is expected at index count - 1, after those of the earlier rounds.
            int count = client.get("/management/domains/a/as2").size() + 1;
            assertEquals(204, client.send("POST", "/management/domains/a/trading-partners/B/send", "text/plain", file.getPath()));
            waitFor(() -> client.get("/management/domains/a/as2").size() == count
                    && !"PENDING".equals(client.get("/management/domains/a/as2").get(count - 1).get("status").asText()));
            JsonNode sent = client.get("/management/domains/a/as2/" + client.get("/management/domains/a/as2").get(count - 1).get("id").asText());
            assertEquals(receipt == null ? "FAILED" : "SENT", sent.get("status").asText());
            // The failure detail must name the missing key.
            if (receipt == null)
                assertTrue(sent.toString(), sent.toString().contains("nosuch"));
        }
        // Only the two rounds with a usable partner reached b; the failed send never arrived.
        assertEquals(2, client.get("/management/domains/b/as2").size());
        waitFor(() -> receipts.size() == 4);                                // an asynchronous receipt is sent once it is taken
        Collections.sort(receipts);
        // Each delivered message yields one receipt sent by b and one received by a, all with a
        // processed disposition. Sorting removes the order in which the threads added them.
        assertEquals(Arrays.asList("a received from B true", "a received from B true", "b sent to A true", "b sent to A true"), receipts);
    }

    /**
     * Binds a domain's partner with synchronous receipts, resolving the certificate and the key
     * pair by alias from the server's keys.
     */
    private void partner(String domain, String name, String url, String sender, String recipient, String certificate, String keyPair) throws Exception {
        server.getRegistry().process(new PartnerUpdateEvent(domain, TradingPartner.as2Partner(name, "", "", url, 10, null, null, null, null, sender,
                recipient, ReceiptType.SYNCHRONOUS, 10, new ServerKeyProvider(certificate), null, new ServerKeyProvider(keyPair), null)));
    }
}
