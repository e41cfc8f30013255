/*
 * Drives one domain's directory monitors, log, log searches and reports through the management
 * REST API, and checks the effects on disk, on a UDP socket and in later API answers. Setup logs
 * in, creates domain d1 and makes the folders watched and copies, which the first test uses as the
 * monitor's source and the copy target. Each call's HTTP status is asserted. Work the server
 * finishes in the background, such as a copy, a log line or a report page, is polled with waitFor
 * rather than read once.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.audit.reporting.metricses.TopUsers;
import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileAddedEvent;
import com.elrorio.inet.mft.management.descriptors.DBLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.FileLogServiceDescriptor;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.inet.mft.workflow.actions.CopyFileAction;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** A domain's directory monitors, log, log searches and reports, through the management API of a started server. */
public class MonitorsLogsAndReportsApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";

    private ManagementClient client;
    private File watched;
    private File copies;

    @Before
    public void startWithADomain() throws Exception {
        client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        watched = folder.newFolder("watched");
        copies = folder.newFolder("copies");
    }

    @Test
    public void aMonitorsNewFilesAreCopiedByATriggerItRunsByHandAndIsKeptAcrossARestart() throws Exception {
        // The copy action's file property is %path%, and the later wait expects new.txt in copies,
        // so the file that raised the monitor event is the one that gets copied.
        assertEquals(204, client.put(DOMAIN + "/triggers", "[{\"name\":\"copy\",\"eventClass\":\"" + DirectoryMonitorFileAddedEvent.class.getName()
                + "\",\"contexts\":[{\"actionClass\":\"" + CopyFileAction.class.getName() + "\",\"properties\":{\"file\":\"%path%\",\"destination\":\""
                + copies.getPath() + "/\"}}]}]"));
        assertEquals(204, client.put(DOMAIN + "/dir-monitors", monitor("m1", watched.getPath(), 60000)));
        // A monitor on a folder that does not exist is refused with 500, so only m1 is stored,
        // which is why m1 is the first entry read back later.
        assertEquals(500, client.put(DOMAIN + "/dir-monitors", monitor("bad", new File(watched, "missing").getPath(), 60000)));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        Files.write(new File(watched, "new.txt").toPath(), "new".getBytes("UTF-8"));
        // The monitor is run by hand once the file is written; the copy happens in the background,
        // hence the waitFor on the copied file.
        assertEquals(204, client.post(DOMAIN + "/dir-monitors/m1/run", null));
        waitFor(() -> new File(copies, "new.txt").exists());

        // start() hands back a new client that logs in again as admin; m1 has to be listed through
        // it and can then be deleted, leaving an empty list.
        client = start();
        assertEquals(204, client.login("admin", "secret"));
        assertEquals("m1", client.get(DOMAIN + "/dir-monitors").get(0).get("name").asText());
        assertEquals(204, client.delete(DOMAIN + "/dir-monitors/m1"));
        assertEquals(0, client.get(DOMAIN + "/dir-monitors").size());
    }

    @Test
    public void theDomainsLogIsReadSentToSyslogAndItsLogServicesAreTested() throws Exception {
        // A UDP socket on a free loopback port receives the syslog datagrams; the 10 s timeout
        // turns a missing message into a failed receive rather than a hang.
        try (DatagramSocket syslog = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            syslog.setSoTimeout(10000);
            assertEquals(204, client.put(DOMAIN + "/logging/syslog", "{\"@class\":\"" + SyslogServiceDescriptor.class.getName()
                    + "\",\"host\":\"127.0.0.1\",\"port\":" + syslog.getLocalPort() + ",\"facility\":1}"));
            assertEquals(204, client.post(DOMAIN + "/start", null));
            // Trigger t1 copies a path that does not exist, so running it produces a failure that
            // must reach both syslog, naming d1, and the domain's log.
            assertEquals(204, client.put(DOMAIN + "/triggers", "[{\"name\":\"t1\",\"eventClass\":\"" + GroupDeletedEvent.class.getName()
                    + "\",\"contexts\":[{\"actionClass\":\"" + CopyFileAction.class.getName() + "\",\"properties\":{\"file\":\"/no/such/file\"}}]}]"));
            assertEquals(204, client.post(DOMAIN + "/triggers/t1/run", null));
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            syslog.receive(packet);
            assertTrue(new String(packet.getData(), 0, packet.getLength(), "UTF-8").contains("d1"));
        }
        waitFor(() -> {
            // The log is read with the ;entries=50 matrix parameter; send() leaves the answer text
            // in client.body, which is polled until t1's failure line appears.
            client.send("GET", DOMAIN + "/logging/logs;entries=50", null, null);
            return client.body.contains("trigger t1 failed");
        });
        // Testing a file log service with a fresh folder gives 204, while a database log service
        // whose H2 connection the test expects to fail is answered 400.
        assertEquals(204, client.post(DOMAIN + "/logging/test", "{\"@class\":\"" + FileLogServiceDescriptor.class.getName() + "\",\"folder\":\""
                + folder.newFolder("log").getPath() + "\"}"));
        assertEquals(400, client.post(DOMAIN + "/logging/test", "{\"@class\":\"" + DBLogServiceDescriptor.class.getName()
                + "\",\"driver\":\"org.h2.Driver\",\"url\":\"jdbc:h2:tcp://127.0.0.1:1/none\"}"));
    }

    @Test
    public void aLogSearchIsStoredStartedReadAndDeletedAndAReportRunsOverItsRecords() throws Exception {
        // Starting and stopping the domain gives the log both a started and a stopped entry;
        // search s1 for the text started must return records with the first and none with the
        // second.
        assertEquals(204, client.post(DOMAIN + "/start", null));
        assertEquals(204, client.post(DOMAIN + "/stop", null));
        assertEquals(204, client.put(DOMAIN + "/logging/searches", "{\"name\":\"s1\",\"text\":\"started\"}"));
        assertEquals(204, client.post(DOMAIN + "/logging/searches/s1/start", null));
        waitFor(() -> {
            client.send("GET", DOMAIN + "/logging/searches/s1?records=10", null, null);
            return client.body.contains("started") && !client.body.contains("stopped");
        });
        assertEquals(200, client.send("GET", DOMAIN + "/logging/searches/s1/export", null, null));

        // Report pages are written under logs/reports/<domain>/<report>.html beside the server's
        // configuration file.
        File page = new File(server.getConfigurationFile().getParentFile(), "logs/reports/d1/r1.html");
        // Storing r1 over search s1 with reRunSearch false writes the page on its own; deleting
        // that page lets the rerun prove it writes the page again, headed by the report name.
        assertEquals(204, client.put(DOMAIN + "/reports", "{\"name\":\"r1\",\"description\":\"users\",\"searchName\":\"s1\",\"reRunSearch\":false,"
                + "\"metricses\":[{\"@class\":\"" + TopUsers.class.getName() + "\"}],\"progress\":0}"));
        waitFor(page::exists);
        assertTrue(page.delete());
        assertEquals(200, client.post(DOMAIN + "/reports/r1/rerun", null));
        waitFor(() -> page.exists() && new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("<h1>r1</h1>"));

        assertEquals(204, client.delete(DOMAIN + "/logging/searches/s1"));
        assertEquals(0, client.get(DOMAIN + "/logging/searches").size());
    }

    private static String monitor(String name, String path, long latency) {
        return "{\"name\":\"" + name + "\",\"path\":\"" + path + "\",\"recursive\":false,\"latency\":" + latency + "}";
    }
}
