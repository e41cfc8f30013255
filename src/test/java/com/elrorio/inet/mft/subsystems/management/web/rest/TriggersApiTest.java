package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import com.elrorio.inet.mft.security.AccountDisabledEvent;
import com.elrorio.inet.mft.transport.events.UserPasswordChangedEvent;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.inet.mft.workflow.TriggerErrorEvent;
import com.elrorio.inet.mft.workflow.actions.CopyFileAction;
import com.elrorio.inet.mft.workflow.actions.DisableAccountAction;
import com.elrorio.inet.mft.workflow.actions.PGPDecryptFileAction;
import com.elrorio.inet.mft.workflow.actions.PGPEncryptFileAction;
import com.elrorio.inet.mft.workflow.actions.SleepAction;
import com.elrorio.inet.mft.workflow.actions.ZipFileAction;
import com.elrorio.util.EventRegistry;
import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;

/** A domain's triggers run as the server joins them: on its events and by hand, paused, resumed and killed, failing with their error. */
public class TriggersApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";
    private static final Class BY_HAND = GroupDeletedEvent.class;   // no test deletes a group

    private ManagementClient client;
    private File files;

    @Before
    public void startWithADomainAndAFile() throws Exception {
        client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        files = folder.newFolder("files");
        Files.write(new File(files, "a.txt").toPath(), "first".getBytes("UTF-8"));
    }

    @Test
    public void startingTheDomainRunsItsTriggerInTheOrderOfPriorityWithTemplatesAndLogsIt() throws Exception {
        setTriggers(trigger("zipped", DomainStartedEvent.class,
                action(ZipFileAction.class, "actionPriority", "2", "file", path("%domainName%-copy.txt"), "destination", path("%toUpperCase(domainName)%.zip")),
                action(CopyFileAction.class, "actionPriority", "1", "file", path("a.txt"), "destination", path("%domainName%-copy.txt"), "logAction", "true")));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        waitFor(() -> new File(files, "D1.zip").length() > 0 && client.get(DOMAIN + "/trigger-service/states").size() == 0);
        try (ZipFile zip = new ZipFile(new File(files, "D1.zip"))) {
            assertEquals("first", new String(readAll(zip.getInputStream(zip.entries().nextElement())), "UTF-8"));
        }
        assertTrue(client.get(DOMAIN + "/statistics").toString().contains("trigger zipped: "));
    }

    @Test
    public void aRunByHandIsListedPausedBeforeItsNextActionResumedAndKilled() throws Exception {
        Files.write(new File(files, "b.txt").toPath(), "second".getBytes("UTF-8"));
        setTriggers(trigger("copies", BY_HAND, action(CopyFileAction.class, "file", path("a.txt"), "destination", path("a2.txt")),
                        action(CopyFileAction.class, "file", path("b.txt"), "destination", path("b2.txt"))),
                trigger("held", BY_HAND, action(SleepAction.class, "milliseconds", "1500"),
                        action(CopyFileAction.class, "file", path("a.txt"), "destination", path("held.txt"))),
                trigger("killed", BY_HAND, action(SleepAction.class, "milliseconds", "60000"),
                        action(CopyFileAction.class, "file", path("a.txt"), "destination", path("killed.txt"))));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        assertEquals(204, client.post(DOMAIN + "/triggers/copies/run", null));
        waitFor(() -> new File(files, "a2.txt").exists() && new File(files, "b2.txt").exists());

        assertEquals(204, client.post(DOMAIN + "/triggers/held/run", null));
        waitFor(() -> "SleepAction".equals(client.get(DOMAIN + "/trigger-service/states").get(0).get("action").asText()));
        JsonNode state = client.get(DOMAIN + "/trigger-service/states").get(0);
        assertEquals(204, client.post(DOMAIN + "/triggers/" + state.get("id").asLong() + "/pause", null));
        Thread.sleep(2000);
        assertFalse(new File(files, "held.txt").exists());
        assertTrue(client.get(DOMAIN + "/trigger-service/states").get(0).get("paused").asBoolean());
        assertEquals(204, client.post(DOMAIN + "/triggers/" + state.get("id").asLong() + "/resume", null));
        waitFor(() -> new File(files, "held.txt").exists() && client.get(DOMAIN + "/trigger-service/states").size() == 0);

        assertEquals(204, client.post(DOMAIN + "/triggers/killed/run", null));
        long id = client.get(DOMAIN + "/trigger-service/states").get(0).get("id").asLong();
        assertEquals(204, client.post(DOMAIN + "/triggers/" + id + "/kill", null));
        waitFor(() -> client.get(DOMAIN + "/trigger-service/states").size() == 0);
        assertFalse(new File(files, "killed.txt").exists());
    }

    @Test
    public void aFailingActionPublishesTheTriggersErrorAndTheNextActionDoesNotRun() throws Exception {
        setTriggers(trigger("broken", BY_HAND,
                action(CopyFileAction.class, "file", path("missing.txt"), "destination", path("x.txt"), "triggerErrorMessage", "%toUpperCase('copy')% failed"),
                action(CopyFileAction.class, "file", path("a.txt"), "destination", path("never.txt"))));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        List<String> errors = new CopyOnWriteArrayList<String>();
        server.getManagementParameters().domainService.domainFor("d1").register(new Object() {
            public void handle(TriggerErrorEvent event, EventRegistry source) {
                errors.add(event.getTriggerName() + ": " + event.getErrorMessage());
            }
        }, TriggerErrorEvent.class);
        assertEquals(204, client.post(DOMAIN + "/triggers/broken/run", null));
        waitFor(() -> !errors.isEmpty() && client.get(DOMAIN + "/trigger-service/states").size() == 0);
        assertEquals("broken: COPY failed", errors.get(0));
        assertFalse(new File(files, "never.txt").exists());
    }

    @Test
    public void aFileIsEncryptedAndDecryptedWithPgpKeysGeneratedThroughTheApiAndAnAccountIsDisabled() throws Exception {
        client.post("/management/keys/pgp/generate?keyType=RSA&keyLength=1024&realName=Alice", null);
        client.send("GET", "/management/keys/pgp/secret/Alice/export-pub?filename=a.pgp", null, null);
        client.upload("/management/keys/pgp/public/import", client.bytes);
        client.post(DOMAIN + "/accounts", "{\"login\":\"bob\",\"username\":\"Bob\",\"password\":\"Initial1\"}");
        setTriggers(trigger("pgp", BY_HAND,
                action(PGPEncryptFileAction.class, "file", path("a.txt"), "destination", path("a.pgp"), "publicEncryptionKey", "Alice"),
                action(PGPDecryptFileAction.class, "file", path("a.pgp"), "destination", path("back.txt"), "privateDecryptionKey", "Alice")),
                trigger("disable", BY_HAND, action(DisableAccountAction.class, "login", "bob")));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        assertEquals(204, client.post(DOMAIN + "/triggers/pgp/run", null));
        waitFor(() -> new File(files, "back.txt").exists() && client.get(DOMAIN + "/trigger-service/states").size() == 0);
        assertNotEquals("first", new String(Files.readAllBytes(new File(files, "a.pgp").toPath()), "UTF-8"));
        assertEquals("first", new String(Files.readAllBytes(new File(files, "back.txt").toPath()), "UTF-8"));
        assertTrue(client.get(DOMAIN + "/accounts/bob").get("enabled").asBoolean());
        assertEquals(204, client.post(DOMAIN + "/triggers/disable/run", null));
        waitFor(() -> !client.get(DOMAIN + "/accounts/bob").get("enabled").asBoolean());
    }

    @Test
    public void changedPasswordsAndDisabledAccountsRunTheirTriggers() throws Exception {
        for (String login : new String[]{"ann", "ben", "cat"})
            client.post(DOMAIN + "/accounts", "{\"login\":\"" + login + "\",\"username\":\"U\",\"password\":\"Initial1\"}");
        setTriggers(trigger("password", UserPasswordChangedEvent.class, action(CopyFileAction.class, "file", path("a.txt"), "destination", path("pw-%login%"))),
                trigger("disabled", AccountDisabledEvent.class, action(CopyFileAction.class, "file", path("a.txt"), "destination", path("off-%login%"))),
                trigger("disable", BY_HAND, action(DisableAccountAction.class, "login", "cat")));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        assertEquals(200, client.put(DOMAIN + "/accounts", "{\"login\":\"ben\",\"username\":\"U\",\"enabled\":false}"));
        assertEquals(200, client.post(DOMAIN + "/accounts/ann/changepassword", "Changed12"));
        assertEquals(204, client.post(DOMAIN + "/triggers/disable/run", null));
        waitFor(() -> new File(files, "off-cat").exists() && client.get(DOMAIN + "/trigger-service/states").size() == 0);
        String[] made = files.list();
        Arrays.sort(made);
        assertEquals("[a.txt, off-ben, off-cat, pw-ann]", Arrays.toString(made));
    }

    private void setTriggers(String... triggers) throws Exception {
        assertEquals(204, client.put(DOMAIN + "/triggers", "[" + String.join(",", triggers) + "]"));
    }

    private static String trigger(String name, Class event, String... actions) {
        return "{\"name\":\"" + name + "\",\"eventClass\":\"" + event.getName() + "\",\"contexts\":[" + String.join(",", actions) + "]}";
    }

    private static String action(Class<? extends AbstractAction> type, String... properties) {
        StringBuilder json = new StringBuilder("{\"actionClass\":\"" + type.getName() + "\",\"properties\":{");
        for (int i = 0; i < properties.length; i += 2)
            json.append(i > 0 ? "," : "").append('"').append(properties[i]).append("\":\"").append(properties[i + 1].replace("'", "\\u0027")).append('"');
        return json.append("}}").toString();
    }

    private String path(String name) {
        return new File(files, name).getPath();
    }

    private static byte[] readAll(java.io.InputStream input) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        com.elrorio.util.IoUtils.copy(input, bytes);
        return bytes.toByteArray();
    }
}
