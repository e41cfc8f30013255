/*
 * Exercises domain d1's FTP, FTPS, SFTP, SCP, WebDAV and HTTP services with real clients against
 * the server from ApiTestBase. It checks the files that land in the accounts' shared home folder,
 * the connection statistics and the events the domain publishes. Setup creates d1, stores alice
 * enabled and bob disabled, and adds an FTP service descriptor on a borrowed free port; the tests
 * start that service or put another service on the same port. Some settings go through the REST
 * client, others straight into the Domain object and the domain service of the management
 * parameters. Raw HTTP requests go through dav().
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.RegularExpressionFileOperationRule;
import com.elrorio.inet.mft.FileOperationRule;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.UploadLimitServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxIPConnectionsServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.sso.OpenIdAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.LocalManagementService;
import com.elrorio.inet.mft.transport.events.FileRenameEvent;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.workflow.actions.CopyFileAction;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.inet.vfs.PgpEncryption;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.openid.OpenIdProviderStandIn;
import com.elrorio.inet.mft.events.ConnectionRejectedEvent;
import com.elrorio.inet.mft.events.DataConnectionErrorEvent;
import com.elrorio.inet.mft.events.DlpRuleMatchedEvent;
import com.elrorio.inet.mft.transport.events.CommandReceivedEvent;
import com.elrorio.inet.mft.transport.events.ReplySentEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.keystore.PublicKeyRecord;
import com.elrorio.util.net.TransportAddress;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.scp.client.ScpClientCreator;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/** A domain's FTP and FTPS services: an account's files, the connections list, the rules that refuse, stopping. */
public class TransferServicesApiTest extends ApiTestBase {

    private static final String DOMAIN = "/management/domains/d1";
    private static final String FTP = "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.FtpServiceDescriptor\",\"port\":%d}";

    private ManagementClient client;
    /**
     * The domain object is taken straight from the server, so accounts, service descriptors and
     * event listeners can be set without the REST API.
     */
    private Domain domain;
    private File home;
    private int port;

    @Before
    public void startFtp() throws Exception {
        client = login();
        assertEquals(204, client.put("/management/domains", "{\"name\":\"d1\",\"description\":\"\"}"));
        domain = server.getManagementParameters().domainService.domainFor("d1");
        home = folder.newFolder("alice");
        // alice is enabled and bob is not; both map / onto the same home folder.
        account("alice", true, null);
        account("bob", false, null);
        // A free port is borrowed and released at once so the service can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The FTP service is only added here; each test starts it, either by starting the domain
        // or through /services/start.
        assertEquals(204, client.post(DOMAIN + "/services", String.format(FTP, port)));
    }

    /**
     * Every account made here has the password pw and its root / on home, so all logins share one
     * folder and a test's home.list() sees every account's files.
     */
    private Account newAccount(String login) {
        return new Account(login, login, "pw".toCharArray(), new VirtualFileDescriptor[]{
                new VirtualLocalFileDescriptor("/", new AccessPermissions(true, true), home.getPath(), true, new PgpEncryption(null, false))}, null);
    }

    /**
     * Storing a login that already exists replaces that account, which is how alice later gets a
     * quota.
     */
    private void account(String login, boolean enabled, Quota uploads) throws Exception {
        Account account = newAccount(login);
        account.setEnabled(enabled);
        account.setUploadsQuota(uploads);
        new StoreAccountOperation(domain, account).execute();
    }

    /**
     * The rule pattern .*\.exe matches tool.exe but not a.txt; the rule is stored straight into
     * the domain's service descriptors.
     */
    private void banExe() throws Exception {
        UploadLimitServiceDescriptor banned = new UploadLimitServiceDescriptor();
        RegularExpressionFileOperationRule exe = new RegularExpressionFileOperationRule();
        exe.setPattern(".*\\.exe");
        banned.setRules(new FileOperationRule[]{exe});
        server.getManagementParameters().domainService.storeServiceDescriptor("d1", banned);
    }

    private FTPClient ftp(String login, String password) throws IOException {
        return ftp(login, password, true);
    }

    /**
     * in is the expected login result, so false asserts a refusal; passive mode and the binary
     * type carry the bytes unchanged over loopback.
     */
    private FTPClient ftp(String login, String password, boolean in) throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", port);
        assertEquals(login + " logs in", in, ftp.login(login, password));
        ftp.enterLocalPassiveMode();
        ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
        return ftp;
    }

    /**
     * Joins the usernames of the listed connections with spaces: two alice sessions give "alice
     * alice", and none gives an empty string.
     */
    private String connections() throws Exception {
        StringBuilder users = new StringBuilder();
        for (org.codehaus.jackson.JsonNode connection : client.get(DOMAIN + "/statistics").get("connections"))
            users.append(connection.get("username").asText()).append(' ');
        return users.toString().trim();
    }

    @Test
    public void anAccountUploadsListsDownloadsRenamesAndDeletesOverFtpAndFtpsAndAnUploadRunsItsTrigger() throws Exception {
        File copy = new File(folder.getRoot(), "copied.txt");
        // The upload trigger copies in.txt from home to copied.txt, so the copy's appearance
        // proves that FileUploadEvent fired for the FTP upload.
        assertEquals(204, client.put(DOMAIN + "/triggers", "[{\"name\":\"up\",\"eventClass\":\"" + FileUploadEvent.class.getName()
                + "\",\"contexts\":[{\"actionClass\":\"" + CopyFileAction.class.getName() + "\",\"properties\":{\"file\":\""
                + new File(home, "in.txt").getPath() + "\",\"destination\":\"" + copy.getPath() + "\"}}]}]"));
        assertEquals(204, client.post(DOMAIN + "/start", null));
        // Listeners may be called on other threads, so collected events go into a
        // CopyOnWriteArrayList that the test thread can read.
        List<String> renames = new CopyOnWriteArrayList<String>();
        domain.register(new Object() {
            public void handle(FileRenameEvent event, EventRegistry source) {
                renames.add(event.getOldPath() + " " + event.getNewPath());
            }
        }, FileRenameEvent.class);
        FTPClient ftp = ftp("alice", "pw");
        assertTrue(ftp.storeFile("in.txt", new ByteArrayInputStream("hello".getBytes("UTF-8"))));
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(home, "in.txt").toPath()), "UTF-8"));
        waitFor(copy::exists);
        assertTrue(ftp.makeDirectory("sub"));
        // The rename also moves the file into sub, and the event gives both paths from the
        // account's root.
        assertTrue(ftp.rename("in.txt", "sub/moved.txt"));
        waitFor(() -> !renames.isEmpty());                                         // published after the reply
        assertEquals(Arrays.asList("/in.txt /sub/moved.txt"), renames);
        assertTrue(ftp.changeWorkingDirectory("../../sub"));                      // never above the account's root
        // From / the two .. steps stop at the root, so the working directory ends up as /sub
        // instead of the change failing.
        assertEquals("/sub", ftp.printWorkingDirectory());
        assertEquals(Arrays.asList("moved.txt"), Arrays.asList(ftp.listNames()));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        assertTrue(ftp.retrieveFile("moved.txt", got));
        assertEquals("hello", got.toString("UTF-8"));
        assertTrue(ftp.deleteFile("moved.txt"));
        assertTrue(ftp.changeToParentDirectory());
        assertTrue(ftp.removeDirectory("sub"));
        // All the steps acted on the one home folder, which is empty again once the file and the
        // folder are removed.
        assertEquals(0, home.list().length);

        // An RSA key named s1 is generated through the API; its status is not asserted.
        client.post("/management/keys/server/s1/generate?keyType=RSA&keyLength=1024&period=30&commonName=s1", null);
        assertEquals(204, client.post(DOMAIN + "/services/stop", String.format(FTP, port)));
        assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));     // started again with the key
        // false selects explicit TLS, where the client upgrades the plain control connection; the
        // accept-all trust manager accepts the server's generated certificate.
        FTPSClient ftps = new FTPSClient(false);
        ftps.setTrustManager(org.apache.commons.net.util.TrustManagerUtils.getAcceptAllTrustManager());
        ftps.connect("127.0.0.1", port);
        assertTrue(ftps.login("alice", "pw"));
        // PBSZ 0 and PROT P protect the data connection as well as the control connection.
        ftps.execPBSZ(0);
        ftps.execPROT("P");
        ftps.enterLocalPassiveMode();
        assertTrue(ftps.storeFile("secret.txt", new ByteArrayInputStream("s".getBytes("UTF-8"))));
        assertTrue(new File(home, "secret.txt").exists());
        ftps.disconnect();
        for (int i = 0; i < 3; i++) {            // curl sends USER right after its TLS 1.3 handshake
            Process curl = new ProcessBuilder("curl", "-s", "-S", "-k", "--ssl-reqd", "-m", "10", "-T", new File(home, "secret.txt").getPath(),
                    "ftp://alice:pw@127.0.0.1:" + port + "/curl" + i + ".txt").inheritIO().start();
            // Each of the three uploads, limited to ten seconds by -m 10, has to exit with status
            // 0.
            assertEquals(0, curl.waitFor());
        }

        assertEquals(204, client.post(DOMAIN + "/services/stop", String.format(FTP, port)));
        // Once the service is stopped, connecting to the port must throw; a successful connect
        // fails the test.
        try {
            new Socket("127.0.0.1", port).close();
            fail("the port is still open");
        } catch (IOException closed) {
        }
    }

    @Test
    public void aUserTheDomainsOpenIdServiceAcceptsLogsInWithAnAccountOfItsTemplate() throws Exception {
        File shared = folder.newFolder("shared");
        // The reverse proxy named shared points at a local folder, and template sso mounts it as
        // /.
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", "{\"@class\":\"com.elrorio.inet.mft.resources.RemoteResourceDescriptor\","
                + "\"name\":\"shared\",\"remoteDirectory\":{\"path\":\"" + shared.getPath() + "\"}}"));
        assertEquals(204, client.put(DOMAIN + "/account-templates", "{\"name\":\"sso\",\"username\":\"User\","
                + "\"resources\":[{\"\":0,\"path\":\"/\",\"resourceName\":\"shared\"}]}"));
        // The provider runs on a free port and knows one user, erin with sso-pw; it is closed in
        // finally.
        OpenIdProviderStandIn provider = new OpenIdProviderStandIn(0, Collections.singletonMap("erin", "sso-pw"));
        try {
            assertEquals(204, client.post(DOMAIN + "/services/start", "{\"@class\":\"" + OpenIdAuthenticationServiceDescriptor.class.getName()
                    + "\",\"signInUrl\":\"" + provider.getUrl() + "\",\"accountTemplate\":\"sso\",\"nonSsoLoginAllowed\":true}"));
            assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));
            // erin has no stored account; logging in with the provider's password yields one from
            // template sso, so the upload lands in shared.
            FTPClient ftp = ftp("erin", "sso-pw");
            assertTrue(ftp.storeFile("e.txt", new ByteArrayInputStream(new byte[1])));
            assertTrue(new File(shared, "e.txt").exists());
            // A wrong password for the same user is refused; the returned client is left open.
            ftp("erin", "wrong", false);
        } finally {
            provider.close();
        }
    }

    @Test
    public void closedAndKickedClientsAreCutOff() throws Exception {
        assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));
        FTPClient first = ftp("alice", "pw");
        FTPClient second = ftp("alice", "pw");
        // Two sessions of the same login are listed separately; waitFor allows for the statistics
        // lagging behind the logins.
        waitFor(() -> connections().equals("alice alice"));
        org.codehaus.jackson.JsonNode one = client.get(DOMAIN + "/statistics").get("connections").get(0);
        // The connection is picked by its addresses and ports; the username sent is x, yet one
        // alice session is closed.
        assertEquals(204, client.post(DOMAIN + "/connections/close;scope=CONNECTION", "{\"localAddress\":\"" + one.get("localAddress").asText()
                + "\",\"localPort\":" + port + ",\"remoteAddress\":\"127.0.0.1\",\"remotePort\":" + one.get("remotePort").asInt() + ",\"username\":\"x\"}"));
        waitFor(() -> connections().equals("alice"));
        // kickUser is called on a LocalManagementService built over the running server, and it
        // ends the rest of alice's sessions.
        new LocalManagementService(server.getRegistry(), server.getManagementParameters(), new TransportAddress("127.0.0.1", 1),
                new TransportAddress("127.0.0.1", 2), new Administrator("admin", "secret")).kickUser("d1", "alice", false);
        waitFor(() -> connections().isEmpty());
        // A client that has been cut off may either get false from NOOP or throw; both count as
        // cut off.
        for (FTPClient ftp : new FTPClient[]{first, second}) {
            try {
                assertFalse(ftp.sendNoOp());
            } catch (IOException cutOff) {
            }
        }
    }

    @Test
    public void ftpCommandsAndRepliesAreHeardAndADataConnectionThatCannotOpenIsAnError() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        // Commands, the three-digit code of each reply, and data connection errors are recorded
        // with the prefixes >, < and !.
        domain.registerHandler(new Object() {
            public void handle(CommandReceivedEvent event, EventRegistry source) {
                heard.add("> " + event.getCommand());
            }

            public void handle(ReplySentEvent event, EventRegistry source) {
                heard.add("< " + event.getReply().substring(0, 3));
            }

            public void handle(DataConnectionErrorEvent event, EventRegistry source) {
                heard.add("! " + event.getLogin() + " " + event.getCommand() + " " + event.getReply().substring(0, 3));
            }
        });
        assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));
        FTPClient ftp = ftp("alice", "pw");
        int closed;
        // The port is borrowed and then released, so nothing listens on it when the server tries
        // to connect back.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // PORT gives the port as two bytes, high then low: 50000 is sent as 195,80, since 195 *
        // 256 + 80 = 50000.
        assertEquals(200, ftp.sendCommand("PORT 127,0,0,1," + (closed >> 8) + "," + (closed & 255)));
        int code = ftp.sendCommand("STOR x.txt");
        // The server may reply 150 before the data connection fails and then 425, or 425 at once;
        // both paths have to end in 425.
        assertEquals(425, code == 150 ? ftp.getReply() : code);
        waitFor(() -> heard.contains("! alice STOR x.txt 425"));
        // The PASS entry is just "> PASS", so the recorded command carries no password.
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("> USER alice", "> PASS", "< 230", "< 200")));
    }

    @Test
    public void anUploadWhoseContentsMatchADlpRuleIsKeptAndPublishesTheMatch() throws Exception {
        // After Java and JSON unescaping, the rule's pattern is \d{16}, sixteen digits in a row;
        // the PUT's status is not asserted.
        client.put(DOMAIN + "/dlp-rules", "{\"name\":\"cards\",\"scope\":\"FILE_CONTENTS\",\"pattern\":\"\\\\d{16}\"}");
        List<String> matches = new CopyOnWriteArrayList<String>();
        domain.registerHandler(new Object() {
            public void handle(DlpRuleMatchedEvent event, EventRegistry source) {
                matches.add(event.getRuleName() + " " + event.getLogin() + " " + event.getPath());
            }
        });
        assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));
        FTPClient ftp = ftp("alice", "pw");
        // card.txt holds sixteen digits in a row and note.txt holds none, so only the first can
        // match.
        assertTrue(ftp.storeFile("card.txt", new ByteArrayInputStream("pay 4111111111111111 now".getBytes("UTF-8"))));
        assertTrue(ftp.storeFile("note.txt", new ByteArrayInputStream("nothing to see".getBytes("UTF-8"))));
        assertTrue(ftp.sendNoOp());                                                  // after both uploads' checks
        assertEquals(Arrays.asList("cards alice /card.txt"), matches);
        // The match is published, but the upload stays in home.
        assertTrue(new File(home, "card.txt").exists());
    }

    @Test
    public void wrongPasswordsDisabledAccountsRefusedAddressesBannedFilesAndQuotasAndLimitsAreRefused() throws Exception {
        assertEquals(204, client.post(DOMAIN + "/services/start", String.format(FTP, port)));
        // Both refusals are checked by the login result, and each connection is closed right
        // after.
        ftp("alice", "wrong", false).disconnect();
        ftp("bob", "pw", false).disconnect();                                      // disabled: refused with the right password

        assertEquals(204, client.put(DOMAIN + "/access-rules", "[{\"mask\":\"127.0.0.1\",\"description\":\"\",\"allowed\":false},"
                + "{\"mask\":\"127.0.0.*\",\"description\":\"\",\"allowed\":true}]"));     // the first rule that matches decides
        // The refused address is cut off at connect, which shows up as an IOException before any
        // login.
        try {
            ftp("alice", "pw");
            fail("refused address let in");
        } catch (IOException refused) {
        }
        // With the rules reversed, 127.0.0.* matches first and allows, so later connections get
        // in.
        assertEquals(204, client.put(DOMAIN + "/access-rules", "[{\"mask\":\"127.0.0.*\",\"description\":\"\",\"allowed\":true},"
                + "{\"mask\":\"127.0.0.1\",\"description\":\"\",\"allowed\":false}]"));

        banExe();
        // alice is stored again, enabled, with Quota(10, 0) as her uploads quota.
        account("alice", true, new Quota(10, 0));
        FTPClient ftp = ftp("alice", "pw");
        // The banned name is answered 550 and nothing is written, as home.list() shows afterwards.
        assertFalse(ftp.storeFile("tool.exe", new ByteArrayInputStream(new byte[1])));
        assertEquals(550, ftp.getReplyCode());
        assertTrue(ftp.storeFile("a.txt", new ByteArrayInputStream(new byte[20])));     // room before it, none after it
        assertFalse(ftp.storeFile("b.txt", new ByteArrayInputStream(new byte[1])));
        assertEquals(Arrays.asList("a.txt"), Arrays.asList(home.list()));
        ftp.disconnect();
        // carol also maps / to home, with at most one upload per session.
        Account carol = newAccount("carol");
        carol.setMaxUploadsPerSession(1);
        new StoreAccountOperation(domain, carol).execute();
        ftp = ftp("carol", "pw");
        assertTrue(ftp.storeFile("c1.txt", new ByteArrayInputStream(new byte[1])));
        assertFalse(ftp.storeFile("c2.txt", new ByteArrayInputStream(new byte[1])));    // one upload a session

        MaxIPConnectionsServiceDescriptor limit = new MaxIPConnectionsServiceDescriptor();
        limit.setLimit(1);
        // With a limit of 1 per address, carol's session, still open, takes the only slot for
        // 127.0.0.1.
        server.getManagementParameters().domainService.storeServiceDescriptor("d1", limit);
        List<String> rejected = new CopyOnWriteArrayList<String>();
        domain.registerHandler(new Object() {
            public void handle(ConnectionRejectedEvent event, EventRegistry source) {
                rejected.add(event.getIp() + ": " + event.getReason());
            }
        });
        try {
            ftp("alice", "pw");
            fail("a second connection from the address let in");
        } catch (IOException refused) {
        }
        // The rejection is published once, with the address and the reason text.
        assertEquals(Arrays.asList("127.0.0.1: too many connections from 127.0.0.1"), rejected);
        // The connection already in place keeps working.
        assertTrue(ftp.sendNoOp());
    }

    @Test
    public void anAccountWorksOverSftpAndCopiesOverScpWithItsPasswordOrItsBoundKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair bound = generator.generateKeyPair();
        // The bound key's public half is added to the server's client keys as ck, through a query
        // and an update of the whole key set, and alice is then bound to ck.
        Keys keys = server.getRegistry().process(new KeysQuery()).keys();
        keys.getClientPublicKeys().set("ck", new PublicKeyRecord(bound.getPublic()));
        server.getRegistry().process(new KeysUpdate(keys));
        Account alice = newAccount("alice");
        alice.setBindedKeys(new String[]{"ck"});
        new StoreAccountOperation(domain, alice).execute();
        banExe();
        String service = "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.SftpServiceDescriptor\",\"port\":" + port + "}";
        assertEquals(204, client.post(DOMAIN + "/services/start", service));
        // SCP stays off until the SFTP configuration enables it, so this first upload must throw.
        try (SshClient ssh = SshClient.setUpDefaultClient()) {
            ssh.start();
            try (ClientSession session = ssh.connect("alice", "127.0.0.1", port).verify(5000).getSession()) {
                session.addPasswordIdentity("pw");
                session.auth().verify(5000);
                ScpClientCreator.instance().createScpClient(session).upload(new byte[1], "/off.txt", EnumSet.noneOf(PosixFilePermission.class), null);
                fail("SCP runs though the settings leave it off");
            } catch (IOException off) {
            }
            // scpEnabled takes effect once the service is stopped and started again.
            assertEquals(204, client.put(DOMAIN + "/services/configuration",
                    "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.SftpConfiguration\",\"scpEnabled\":true,\"timeout\":60000}"));
            assertEquals(204, client.post(DOMAIN + "/services/stop", service));
            assertEquals(204, client.post(DOMAIN + "/services/start", service));
            try (ClientSession session = ssh.connect("alice", "127.0.0.1", port).verify(5000).getSession()) {
                session.addPasswordIdentity("pw");
                session.auth().verify(5000);
                try (SftpClient sftp = SftpClientFactory.instance().createSftpClient(session)) {
                    try (java.io.OutputStream out = sftp.write("/in.txt")) {
                        out.write("hello".getBytes("UTF-8"));
                    }
                    // mkdir, rename, read and remove all act on home through the account's root.
                    sftp.mkdir("/sub");
                    sftp.rename("/in.txt", "/sub/moved.txt");
                    ByteArrayOutputStream got = new ByteArrayOutputStream();
                    com.elrorio.util.IoUtils.copy(sftp.read("/../sub/moved.txt"), got);             // never above the account's root
                    assertEquals("hello", got.toString("UTF-8"));
                    sftp.remove("/sub/moved.txt");
                    sftp.rmdir("/sub");
                }
                // Only scp.txt is left, since in.txt was moved and then removed along with sub.
                ScpClientCreator.instance().createScpClient(session).upload("copied".getBytes("UTF-8"), "/scp.txt", EnumSet.noneOf(PosixFilePermission.class), null);
                assertEquals(Arrays.asList("scp.txt"), Arrays.asList(home.list()));
                assertEquals("copied", new String(ScpClientCreator.instance().createScpClient(session).downloadBytes("/scp.txt"), "UTF-8"));
                try {
                    ScpClientCreator.instance().createScpClient(session).upload(new byte[1], "/tool.exe", EnumSet.noneOf(PosixFilePermission.class), null);
                    fail("a banned file copied");
                } catch (IOException refused) {
                }
                assertEquals(Arrays.asList("scp.txt"), Arrays.asList(home.list()));           // refused before the file is made
            }
            try (ClientSession session = ssh.connect("alice", "127.0.0.1", port).verify(5000).getSession()) {
                // The bound key alone authenticates, and the file holds the six bytes of copied.
                session.addPublicKeyIdentity(bound);
                session.auth().verify(5000);
                try (SftpClient sftp = SftpClientFactory.instance().createSftpClient(session)) {
                    assertEquals(6, sftp.stat("/scp.txt").getSize());
                }
            }
            // Neither the wrong password nor a freshly generated, unbound key may authenticate
            // within five seconds.
            for (Object wrong : new Object[]{"wrong", generator.generateKeyPair()}) {
                try (ClientSession session = ssh.connect("alice", "127.0.0.1", port).verify(5000).getSession()) {
                    if (wrong instanceof KeyPair)
                        session.addPublicKeyIdentity((KeyPair) wrong);
                    else
                        session.addPasswordIdentity((String) wrong);
                    assertFalse(session.auth().await(5000) && session.isAuthenticated());
                }
            }
        }
    }

    @Test
    public void anAccountWorksOverHttpAndWebDavAndAWrongPasswordIsRefused() throws Exception {
        // WebDAV is driven with raw HTTP through dav(), which returns the status, the body and the
        // lock token.
        assertEquals(204, client.post(DOMAIN + "/services/start",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.WebDavServiceDescriptor\",\"port\":" + port + "}"));
        assertEquals("401", dav("alice:wrong", "PROPFIND /", "", "")[0]);
        assertEquals("201", dav("alice:pw", "PUT /in.txt", "", "hello")[0]);
        assertEquals("hello", dav("alice:pw", "GET /in.txt", "", "")[1]);
        assertEquals("201", dav("alice:pw", "MKCOL /sub", "", "")[0]);
        // MOVE takes its target from the Destination header.
        assertEquals("201", dav("alice:pw", "MOVE /in.txt", "Destination: /sub/moved.txt\r\n", "")[0]);
        String[] listing = dav("alice:pw", "PROPFIND /sub", "Depth: 1\r\n", "");
        assertEquals("207", listing[0]);
        assertTrue(listing[1], listing[1].contains("/sub/moved.txt"));
        // The lock token comes from the Lock-Token header, angle brackets included, ready for an
        // If header.
        String lock = dav("alice:pw", "LOCK /sub/moved.txt", "", "")[2];
        assertEquals("423", dav("alice:pw", "DELETE /sub/moved.txt", "", "")[0]);                 // locked: no token given
        assertEquals("204", dav("alice:pw", "DELETE /sub/moved.txt", "If: (" + lock + ")\r\n", "")[0]);
        assertEquals("204", dav("alice:pw", "DELETE /sub", "", "")[0]);
        assertEquals(0, home.list().length);
        // The plain HTTP service then takes the same port: PUT and GET still work, but PROPFIND is
        // answered 405.
        assertEquals(204, client.post(DOMAIN + "/services/stop",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.WebDavServiceDescriptor\",\"port\":" + port + "}"));
        assertEquals(204, client.post(DOMAIN + "/services/start",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.HttpServiceDescriptor\",\"port\":" + port + "}"));
        assertEquals("201", dav("alice:pw", "PUT /web.txt", "", "web")[0]);
        assertEquals("web", dav("alice:pw", "GET /web.txt", "", "")[1]);
        assertEquals("405", dav("alice:pw", "PROPFIND /", "", "")[0]);

        File shared = folder.newFolder("shared");                         // an account made through the API mounts a reverse proxy
        assertEquals(204, client.put(DOMAIN + "/reverse-proxies", "{\"@class\":\"com.elrorio.inet.mft.resources.RemoteResourceDescriptor\","
                + "\"name\":\"shared\",\"remoteDirectory\":{\"path\":\"" + shared.getPath() + "\"}}"));
        // dave is made through the API with shared mounted at /; the creation status is not
        // asserted, but the PUT below depends on it.
        client.post(DOMAIN + "/accounts", "{\"login\":\"dave\",\"username\":\"Dave\",\"password\":\"Initial1\",\"enabled\":true,"
                + "\"resources\":[{\"\":0,\"path\":\"/\",\"resourceName\":\"shared\"}]}");
        assertEquals("201", dav("dave:Initial1", "PUT /d.txt", "", "d")[0]);
        assertTrue(new File(shared, "d.txt").exists());
    }

    @Test
    public void webDavDepthZeroShowsTheFolderAloneAndALockHoldsUntilItsTimeout() throws Exception {
        assertEquals(204, client.post(DOMAIN + "/services/start",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.WebDavServiceDescriptor\",\"port\":" + port + "}"));
        assertEquals("201", dav("alice:pw", "MKCOL /sub", "", "")[0]);
        assertEquals("201", dav("alice:pw", "PUT /sub/a.txt", "", "a")[0]);
        // Depth 0 shows /sub alone, while infinity also lists /sub/a.txt.
        assertFalse(dav("alice:pw", "PROPFIND /sub", "Depth: 0\r\n", "")[1].contains("a.txt"));
        assertTrue(dav("alice:pw", "PROPFIND /sub", "Depth: infinity\r\n", "")[1].contains("/sub/a.txt"));
        // Second-1 asks for a one-second lock.
        String lock = dav("alice:pw", "LOCK /sub/a.txt", "Timeout: Second-1\r\n", "")[2];
        assertEquals("423", dav("alice:pw", "PUT /sub/a.txt", "", "b")[0]);
        assertEquals("423", dav("alice:pw", "LOCK /sub/a.txt", "", "")[0]);                   // another client's lock
        // Locking again with the held token in If refreshes the lock and returns the same token.
        assertEquals(lock, dav("alice:pw", "LOCK /sub/a.txt", "If: (" + lock + ")\r\nTimeout: Second-1\r\n", "")[2]);
        // 1100 ms passes the one-second timeout, so the next PUT succeeds without the token.
        Thread.sleep(1100);
        assertEquals("204", dav("alice:pw", "PUT /sub/a.txt", "", "c")[0]);                   // expired
    }

    @Test
    public void aDomainAdministratorDeletesAUserItOwnsThroughTheWebUsersPage() throws Exception {
        Account carol = newAccount("carol");
        // carol is a domain administrator, and alice is stored with carol as her owner.
        carol.setAdministration(new DomainAdministration());
        new StoreAccountOperation(domain, carol).execute();
        Account alice = newAccount("alice");
        alice.setOwner("carol");
        new StoreAccountOperation(domain, alice).execute();
        assertEquals(204, client.post(DOMAIN + "/services/start",
                "{\"@class\":\"com.elrorio.inet.mft.management.descriptors.HttpServiceDescriptor\",\"port\":" + port + "}"));
        // the page's four messages register under one hidden name, so a request reaches the last: the delete
        assertEquals("401", dav("carol:wrong", "GET /pages/?userId=alice", "", "")[0]);
        assertEquals("302", dav("alice:pw", "GET /pages/?userId=carol", "", "")[0]);   // no administrator: refused
        assertTrue(client.get(DOMAIN + "/accounts").toString().contains("\"carol\""));
        // carol names both alice and herself in one request; alice is deleted and carol is kept.
        assertEquals("302", dav("carol:pw", "GET /pages/?userId=alice&userId=carol", "", "")[0]);
        String accounts = client.get(DOMAIN + "/accounts").toString();
        assertFalse(accounts, accounts.contains("\"alice\""));
        assertTrue(accounts, accounts.contains("\"carol\""));                             // never itself
    }

    /** One HTTP request: its status, body and lock token. */
    private String[] dav(String user, String request, String headers, String body) throws IOException {
        // Each call opens a new connection with Connection: close, so reading to the end of the
        // stream gets the whole answer; Content-Length is sent even when the body is empty.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            byte[] content = body.getBytes("UTF-8");
            socket.getOutputStream().write((request + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\nAuthorization: Basic "
                    + java.util.Base64.getEncoder().encodeToString(user.getBytes("UTF-8")) + "\r\n" + headers + "Content-Length: " + content.length
                    + "\r\n\r\n").getBytes("UTF-8"));
            socket.getOutputStream().write(content);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            com.elrorio.util.IoUtils.copy(socket.getInputStream(), answer);
            String text = answer.toString("UTF-8");
            java.util.regex.Matcher token = java.util.regex.Pattern.compile("(?i)Lock-Token: (<[^>]*>)").matcher(text);
            // The status is characters 9 to 11 of the reply, such as 201 in HTTP/1.1 201 Created.
            // The body starts after the first blank line, and the token is null when no Lock-Token
            // header came back.
            return new String[]{text.substring(9, 12), text.substring(text.indexOf("\r\n\r\n") + 4), token.find() ? token.group(1) : null};
        }
    }
}
