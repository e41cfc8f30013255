/*
 * Exercises the file transfer code against an embedded Apache FtpServer that runs on loopback for
 * the whole class. startServer generates a key pair with the JDK's keytool, opens one explicit-TLS
 * and one implicit-TLS listener on free ports, and adds a single user whose home is in a temporary
 * folder. The tests cover name filtering, the change rule used for synchronization, a directory
 * upload sync over plain FTP, both FTPS modes, and failures for wrong settings or a closed port.
 * The static server fields are set only in startServer and shared by all tests.
 */
package com.elrorio.filetransfer;

import com.elrorio.filetransfer.FileTransfer.FileInfo;
import com.elrorio.inet.mft.workflow.actions.AbstractRemoteAction;
import com.elrorio.inet.mft.workflow.actions.DirectoryUploadSynchronizationAction;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class FileTransfersTest {

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    private static FtpServer server;
    private static int explicitPort;
    private static int implicitPort;
    private static File home;

    @BeforeClass
    public static void startServer() throws Exception {
        File keys = new File(DIR.getRoot(), "keys.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        // keytool must exit with 0, otherwise no keystore exists for the listeners below. The
        // store password must match the one given to the SSL factory.
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "ftp", "-keyalg", "RSA", "-keystore", keys.getPath(),
                "-storepass", "secret", "-dname", "CN=localhost").start().waitFor());
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keys);
        ssl.setKeystorePassword("secret");
        FtpServerFactory factory = new FtpServerFactory();
        explicitPort = freePort();
        implicitPort = freePort();
        // Both listeners share the same keystore. Only the second uses implicit TLS, where the
        // handshake starts as soon as the connection opens; the first waits for the client to ask
        // for TLS.
        for (int port : new int[] {explicitPort, implicitPort}) {
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(port);
            listener.setSslConfiguration(ssl.createSslConfiguration());
            listener.setImplicitSsl(port == implicitPort);
            factory.addListener(port == explicitPort ? "default" : "implicit", listener.createListener());
        }
        home = DIR.newFolder("home");
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("user");
        user.setPassword("pass");
        user.setHomeDirectory(home.getPath());
        // Write permission lets the user create directories and upload files under the home
        // folder.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void regexSelectsPlainFilesWhoseWholeNameMatches() {
        // Only whole-name matches count, so a.txt.bak fails. Matching is case sensitive, so b.TXT
        // fails. d.txt/ fails because a trailing slash marks a directory. Input order is kept.
        assertEquals(Arrays.asList("a.txt", "c.txt"),
                FileTransfers.matching(Arrays.asList("a.txt", "b.TXT", "d.txt/", "a.txt.bak", "c.txt"), ".*\\.txt"));
    }

    @Test
    public void synchronizationSendsMissingNewerOrResizedFilesOnly() throws Exception {
        // The cases show that FileInfo's first value is the size and the second the time. No
        // target means changed, and a size of 11 against 10 counts even with an older time. A time
        // 1000 newer counts as changed, while one 900 newer does not.
        FileInfo target = new FileInfo(10, 5000);
        assertTrue(FileTransfers.changed(target, null));
        assertTrue(FileTransfers.changed(new FileInfo(11, 1000), target));
        assertTrue(FileTransfers.changed(new FileInfo(10, 6000), target));
        assertFalse(FileTransfers.changed(new FileInfo(10, 5900), target));
        File local = DIR.newFolder("sync");
        write(new File(local, "a.txt"), "a");
        write(new File(local, "sub/b.txt"), "b");
        DirectoryUploadSynchronizationAction action = new DirectoryUploadSynchronizationAction();
        connect(action);
        // Plain FTP goes to the explicit-TLS listener, which also accepts unencrypted sessions.
        action.setProtocol("ftp");
        action.setLocalPath(local.getPath());
        action.setRemotePath("sync");
        // The first run sends both files, including the one in a subdirectory; a second run with
        // nothing changed sends none.
        assertTrue(action.run(null).startsWith("Uploaded 2 files"));
        assertTrue(action.run(null).startsWith("Uploaded 0 files"));
        write(new File(local, "sub/b.txt"), "bigger");
        // b.txt grew from 1 to 6 bytes, so only it is sent. The trailing space in the expected
        // prefix requires the singular form, file rather than files.
        assertTrue(action.run(null).startsWith("Uploaded 1 file "));
        assertEquals("bigger", new String(Files.readAllBytes(new File(home, "sync/sub/b.txt").toPath()), "UTF-8"));
    }

    @Test
    public void ftpsConnectsExplicitlyAndImplicitly() throws Exception {
        for (boolean implicit : new boolean[] {false, true}) {
            FileTransfer ftps = new FtpsFileTransfer("127.0.0.1", implicit ? implicitPort : explicitPort, "user", "pass", implicit);
            ftps.connect();
            ftps.createDirectory("tls-" + implicit);
            // Listings mark directories with a trailing slash.
            assertTrue(ftps.list(".").contains("tls-" + implicit + "/"));
            ftps.disconnect();
        }
        // Asking for implicit TLS on the explicit port must fail, with any message. A wrong
        // password must fail with a message starting with 530, the FTP reply for not logged in.
        assertFails(new FtpsFileTransfer("127.0.0.1", explicitPort, "user", "pass", true), null);
        assertFails(new FtpsFileTransfer("127.0.0.1", explicitPort, "user", "wrong", false), "530");
    }

    @Test
    public void unreachableHostFails() throws Exception {
        // The port is free when returned and nothing binds it afterwards, so connecting to it
        // should fail for both FTP and SFTP.
        int closed = freePort();
        assertFails(new FtpFileTransfer("127.0.0.1", closed, "user", "pass"), null);
        assertFails(new SftpFileTransfer("127.0.0.1", closed, "user", "pass"), null);
    }

    private static void connect(AbstractRemoteAction action) {
        action.setHost("127.0.0.1");
        action.setPort(explicitPort);
        action.setUsername("user");
        action.setPassword("pass");
    }

    private static void assertFails(FileTransfer transfer, String message) {
        try {
            transfer.connect();
            // fail throws AssertionError, which the catch below does not take, so a successful
            // connection fails the test. A null message accepts any FileTransferException.
            fail("connected: " + transfer);
        } catch (FileTransferException e) {
            assertTrue(e.getMessage(), message == null || e.getMessage().startsWith(message));
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port. The socket is closed on return so the
        // server or a test can use the number.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
