/*
 * Runs an Apache FtpServer and an Apache SSHD server on loopback, each with one user u, password p
 * and its own home folder, then has domain d1 move files against them through triggers and trading
 * partners. The tests build trigger JSON by hand: action() makes one context, trigger() wraps
 * contexts into a trigger, and run() adds the connection settings, stores the trigger and fires it
 * through /run. Results are awaited with waitFor by looking for files in the server homes or in
 * the local folder, and both servers are stopped after each test.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.*;

/** Remote transfers run by triggers against FTP and SSH servers on this machine, and trading partners that transfer. */
public class RemoteTransfersApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";
    /**
     * Action names are given relative to this package, so action("FtpFileUploadAction", ...) names
     * com.elrorio.inet.mft.workflow.actions.FtpFileUploadAction.
     */
    private static final String ACTIONS = "com.elrorio.inet.mft.workflow.actions.";

    private ManagementClient client;
    private FtpServer ftp;
    private SshServer ssh;
    private int ftpPort;
    private File ftpHome;
    private File sshHome;
    private File local;

    @Before
    public void startServersAndADomain() throws Exception {
        ftpHome = folder.newFolder("ftp");
        sshHome = folder.newFolder("ssh");
        local = folder.newFolder("local");
        Files.write(new File(local, "a.txt").toPath(), "payload".getBytes("UTF-8"));
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // A socket on port 0 takes a free port and is closed at once so the FTP listener can bind
        // it; the number is kept for the actions and the partner URLs.
        try (ServerSocket socket = new ServerSocket(0)) {
            ftpPort = socket.getLocalPort();
        }
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("u");
        user.setPassword("p");
        user.setHomeDirectory(ftpHome.getPath());
        // WritePermission lets the FTP user create, upload, rename and delete; without it the
        // write actions would be refused.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        ftp = factory.createServer();
        ftp.start();
        ssh = SshServer.setUpDefaultServer();
        ssh.setHost("127.0.0.1");
        // Port 0 lets the system choose; the bound port is read from ssh.getPort() once the server
        // has started.
        ssh.setPort(0);
        ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(folder.getRoot(), "host.ser").toPath()));
        ssh.setPasswordAuthenticator((name, password, session) -> "u".equals(name) && "p".equals(password));
        ssh.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        ssh.setCommandFactory(new ScpCommandFactory());
        // Both SFTP and SCP are served, and sessions see sshHome as their root, so a remote path
        // such as /up lands in sshHome/up.
        ssh.setFileSystemFactory(new VirtualFileSystemFactory(sshHome.toPath()));
        ssh.start();
        client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        // The domain is started here so that each test's triggers and partners can run.
        assertEquals(204, client.post(DOMAIN + "/start", null));
    }

    @After
    public void stopServers() throws Exception {
        ftp.stop();
        ssh.stop();
    }

    @Test
    public void filesAndDirectoriesGoUpAndDownOverFtpAndSftpAFileOverScpAndAWrongPasswordFails() throws Exception {
        // Each row holds the action-name prefix, the server port, and the home folder in which /up
        // must be gone at the end.
        String[][] servers = {{"Ftp", String.valueOf(ftpPort), ftpHome.getPath()}, {"Sftp", String.valueOf(ssh.getPort()), sshHome.getPath()}};
        for (String[] server : servers) {
            String protocol = server[0];
            // Six actions share one trigger, with priorities 1 to 6 in the order the steps depend
            // on: the folder before the upload, the rename to b.txt before the download and delete
            // that name b.txt, and the file's delete before its folder's.
            run(protocol, server[1], "p", action(protocol + "CreateDirectoryAction", 1, "remotePath", "/up"),
                    action(protocol + "FileUploadAction", 2, "localPath", path("a.txt"), "remotePath", "/up/a.txt"),
                    action(protocol + "RenameFileAction", 3, "remotePath", "/up/a.txt", "newName", "b.txt"),
                    action(protocol + "FileDownloadAction", 4, "remotePath", "/up/b.txt", "localPath", path(protocol + ".txt")),
                    action(protocol + "DeleteFileAction", 5, "remotePath", "/up/b.txt"),
                    action(protocol + "DeleteDirectoryAction", 6, "remotePath", "/up"));
            // The download is named after the protocol, Ftp.txt or Sftp.txt, so the two rounds
            // leave separate files for the checks that follow.
            waitFor(() -> new File(local, protocol + ".txt").exists() && !new File(server[2], "up").exists());
            assertEquals("payload", new String(Files.readAllBytes(new File(local, protocol + ".txt").toPath()), "UTF-8"));
        }
        // The regex needs a file left by the loop: in local, [aF].*[.]txt matches a.txt and
        // Ftp.txt, while Sftp.txt starts with S and stays behind, so both matches have to reach
        // rx.
        run("Ftp", String.valueOf(ftpPort), "p", action("FtpRegexFileUploadAction", 1, "localPath", local.getPath(), "regex", "[aF].*[.]txt", "remotePath", "/rx"));
        waitFor(() -> new File(ftpHome, "rx/a.txt").exists() && new File(ftpHome, "rx/Ftp.txt").exists());
        run("Scp", String.valueOf(ssh.getPort()), "p", action("ScpFileUploadAction", 1, "localPath", path("a.txt"), "remotePath", "/a.txt"));
        waitFor(() -> new File(sshHome, "a.txt").exists());

        // With the wrong password the FTP login is answered 530, and the action's failure is read
        // back from the domain log; no x.txt may be written.
        run("Ftp", String.valueOf(ftpPort), "wrong", action("FtpFileUploadAction", 1, "localPath", path("a.txt"), "remotePath", "/x.txt"));
        waitFor(() -> {
            client.send("GET", DOMAIN + "/logging/logs;entries=20", null, null);
            return client.body.contains("failed: 530");
        });
        assertFalse(new File(ftpHome, "x.txt").exists());
    }

    @Test
    public void aTradingPartnerIsTestedAndFilesLandOnItsServerByARequestAndByItsAction() throws Exception {
        String partners = DOMAIN + "/trading-partners";
        String ftpPartner = partner("ftp-partner", "ftp", "ftp://127.0.0.1:" + ftpPort + "/in");
        String sftpPartner = partner("sftp-partner", "sftp", "sftp://127.0.0.1:" + ssh.getPort() + "/in");
        assertEquals(204, client.put(partners, ftpPartner));
        assertEquals(204, client.put(partners, sftpPartner));
        // Each stored partner's connection test answers 200; the unstored partner gone, on port 1,
        // only has to give some status of 400 or more.
        assertEquals(200, client.post(partners + "/ftp-partner/test", ftpPartner));
        assertEquals(200, client.post(partners + "/sftp-partner/test", sftpPartner));
        assertTrue(client.post(partners + "/gone/test", partner("gone", "ftp", "ftp://127.0.0.1:1/in")) >= 400);
        // The in folders are created before any send, since both partner URLs end in /in.
        new File(ftpHome, "in").mkdir();
        new File(sshHome, "in").mkdir();
        // The send request's plain-text body is the path of the local file.
        assertEquals(204, client.send("POST", partners + "/ftp-partner/send", "text/plain", path("a.txt")));
        waitFor(() -> new File(ftpHome, "in/a.txt").exists());
        // remotePath a.txt is relative, so with the sftp-partner URL ending in /in the upload
        // lands in sshHome/in/a.txt.
        assertEquals(204, client.put(DOMAIN + "/triggers", "[" + trigger("partner", action("TradingPartnerFileUploadAction", 1, "partner", "sftp-partner",
                "localPath", path("a.txt"), "remotePath", "a.txt")) + "]"));
        assertEquals(204, client.post(DOMAIN + "/triggers/partner/run", null));
        waitFor(() -> new File(sshHome, "in/a.txt").exists());
    }

    @Test
    public void anHttpAnswerASqlDumpAnAftpUploadAndATwitterUpdateAreMadeByTriggers() throws Exception {
        // The JDK HTTP server answers /hello with a fixed body whose length is sent before it.
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/hello", exchange -> {
            byte[] answer = "hello from http".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        http.start();
        String db = "jdbc:h2:" + new File(folder.getRoot(), "db").getPath();
        try (java.sql.Connection connection = java.sql.DriverManager.getConnection(db, "sa", "");
             java.sql.Statement statement = connection.createStatement()) {
            // With the parameter 1, the query select name from t where id > ? returns only the row
            // two, and H2 upper-cases the unquoted column, so the dump is expected as NAME, then
            // two.
            statement.execute("create table t (id int, name varchar(20)); insert into t values (1, 'one'), (2, 'two')");
        }
        try (com.elrorio.twitter.TwitterStandIn twitter = new com.elrorio.twitter.TwitterStandIn(0)) {
            // The four actions have priorities 1 to 4; only the last one's post is awaited, and
            // the file checks after the block rely on the first three being done by then.
            assertEquals(204, client.put(DOMAIN + "/triggers", "[" + trigger("mixed",
                    action("HttpRequestAction", 1, "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/hello", "destination", path("http.txt")) + ","
                    + action("SqlQueryDumpAction", 2, "driver", "org.h2.Driver", "url", db, "username", "sa", "query", "select name from t where id > ?",
                            "parameters", "1", "destination", path("rows.txt")) + ","
                    + action("AftpFileUploadAction", 3, "host", "127.0.0.1", "port", String.valueOf(ftpPort), "username", "u", "password", "p",
                            "localPath", path("a.txt"), "remotePath", "/aftp.txt") + ","
                    + action("TwitterUpdateAction", 4, "status", "sent by a trigger", "baseUrl", twitter.baseUrl(), "consumerKey", "k",
                            "consumerSecret", "s", "accessToken", "t", "accessTokenSecret", "ts")) + "]"));
            assertEquals(204, client.post(DOMAIN + "/triggers/mixed/run", null));
            waitFor(() -> !twitter.received().isEmpty());
            assertEquals("sent by a trigger", twitter.received().get(0).text);
        } finally {
            // The HTTP server is stopped in finally, so a failed assertion does not leave it
            // running.
            http.stop(0);
        }
        assertEquals("hello from http", new String(Files.readAllBytes(new File(local, "http.txt").toPath()), "UTF-8"));
        assertEquals(java.util.Arrays.asList("NAME", "two"), Files.readAllLines(new File(local, "rows.txt").toPath()));
        assertTrue(new File(ftpHome, "aftp.txt").exists());
    }

    private void run(String protocol, String port, String password, String... actions) throws Exception {
        StringBuilder contexts = new StringBuilder();
        for (String action : actions)
            contexts.append(contexts.length() > 0 ? "," : "").append(action.replace("}}", ",\"host\":\"127.0.0.1\",\"port\":\"" + port
                    + "\",\"username\":\"u\",\"password\":\"" + password + "\"}}"));
        assertEquals(204, client.put(DOMAIN + "/triggers", "[" + trigger(protocol, contexts.toString()) + "]"));
        assertEquals(204, client.post(DOMAIN + "/triggers/" + protocol + "/run", null));
    }

    private static String trigger(String name, String contexts) {
        // Triggers are keyed to GroupDeletedEvent, but the tests fire them only through /run.
        return "{\"name\":\"" + name + "\",\"eventClass\":\"" + GroupDeletedEvent.class.getName() + "\",\"contexts\":[" + contexts + "]}";
    }

    /**
     * Properties come as name, value pairs, so an odd count throws at properties[i + 1]. Every
     * value, the priority included, is written as a JSON string: action("X", 1, "a", "b") gives
     * {"actionClass":"...X","properties":{"actionPriority":"1","a":"b"}}.
     */
    private static String action(String type, int priority, String... properties) {
        StringBuilder json = new StringBuilder("{\"actionClass\":\"" + ACTIONS + type + "\",\"properties\":{\"actionPriority\":\"" + priority + "\"");
        for (int i = 0; i < properties.length; i += 2)
            json.append(",\"").append(properties[i]).append("\":\"").append(properties[i + 1]).append('"');
        return json.append("}}").toString();
    }

    private static String partner(String name, String protocol, String url) {
        // Partners log in as u with password p and get a connection timeout of 5.
        return "{\"name\":\"" + name + "\",\"protocol\":\"" + protocol + "\",\"url\":\"" + url
                + "\",\"connectionTimeout\":5,\"username\":\"u\",\"password\":\"p\"}";
    }

    private String path(String name) {
        return new File(local, name).getPath();
    }
}
