/*
 * Runs two real servers on separate temporary data folders. The primary is filled through a remote
 * management client, then the secondary is told to sync from the primary's manager port. The test
 * polls the secondary until the sync completes and compares domain, group, account, membership and
 * a server key pair. It then starts a sync with a wrong password and waits until the status query
 * reports the credentials failure. Both servers are disposed after each test, the secondary first.
 */
package com.elrorio.inet.mft.subsystems.failover;

import com.elrorio.inet.mft.FailoverCredentialsException;
import com.elrorio.inet.mft.FailoverSyncStatusQuery;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.ServerStateSync;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.application.ServerApplicationTest;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.keystore.KeyPairRecord;
import com.elrorio.util.net.TransportAddress;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import static org.junit.Assert.*;

/** A second server takes over the primary's domains, groups, accounts and keys; a wrong password fails the sync. */
public class FailoverSyncServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Held in fields so that stop can dispose whatever was started, even when a test fails midway.
     */
    private ServerApplication primary;
    private ServerApplication secondary;

    @Test
    public void copiesThePrimaryAndFailsOnAWrongPassword() throws Exception {
        primary = started();
        ManagementService client = client(primary, "secret");
        client.storeDomain(new DomainDescriptor("sales", "Sales"));
        // A home folder at the virtual root, mapped to a new temporary folder. The group and the
        // account both use it.
        VirtualFileDescriptor[] home = {new VirtualLocalFileDescriptor(VirtualPaths.rootPath(), new AccessPermissions(true, true),
                folder.newFolder().getPath(), true, null)};
        client.storeGroup("sales", new Group("team", home));
        client.storeAccount("sales", new Account("Bob", "bob", "Secret-123".toCharArray(), home, null));
        // Membership is set only after both the group and the account exist.
        client.setGroupAccounts("sales", "team", new String[]{"bob"});
        // Reads the key store, adds key pair s1 and writes it back, so s1 is the key the secondary
        // must end up with.
        Keys keys = client.getKeys();
        keys.getServerKeyPairs().set("s1", new KeyPairRecord(KeyPairGenerator.getInstance("RSA").generateKeyPair(), null));
        client.setKeys(keys);
        // The secondary starts only after the primary holds everything to be copied.
        secondary = started();
        // The test does not rely on the sync having finished when process returns; the loop below
        // polls for completion.
        secondary.getRegistry().process(syncFrom("secret"));

        ManagementService copy = client(secondary, "secret");
        // Checks every 50 ms for up to 20 seconds; the assertion fails the test once the deadline
        // passes.
        for (long end = System.currentTimeMillis() + 20000; !copy.isFailoverSyncCompleted(); Thread.sleep(50))
            assertTrue("timed out", System.currentTimeMillis() < end);
        assertEquals("Sales", copy.getDomain("sales").getDescription());
        assertEquals("Bob", copy.getAccount("sales", "bob").getUsername());
        assertEquals("team", copy.getGroups("sales")[0].getName());
        assertArrayEquals(new String[]{"bob"}, copy.getGroupAccounts("sales", "team"));
        PrivateKey key = copy.getKeys().getServerKeyPairs().get("s1").getKeyPair().getPrivate();
        // Compares the encoded private key bytes, since the key objects on the two sides come from
        // different servers.
        assertArrayEquals(keys.getServerKeyPairs().get("s1").getKeyPair().getPrivate().getEncoded(), key.getEncoded());

        // A second sync, this time with a wrong password; its failure is seen only later, through
        // the status query.
        secondary.getRegistry().process(syncFrom("wrong"));
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(50)) {
            try {
                // Once the failed attempt is recorded, the status query throws
                // FailoverCredentialsException with a cause. Until then it returns normally and
                // the loop tries again.
                secondary.getRegistry().process(new FailoverSyncStatusQuery());
            } catch (FailoverCredentialsException e) {
                assertNotNull(e.getCause());
                break;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // The failed sync leaves the secondary with exactly the key aliases the first sync copied.
        assertArrayEquals(new String[]{"s1"}, copy.getKeys().getServerKeyPairs().getAliases());
    }

    private ServerStateSync syncFrom(String password) {
        // Reads the primary's manager port after start, since the settings ask for port 0. The
        // user admin matches the data folder settings.
        return new ServerStateSync(new TransportAddress("127.0.0.1", primary.getManagementParameters().managementWebServer.getManagerPort()),
                10000L, "admin", password, null, false);
    }

    private ServerApplication started() throws Exception {
        // Each call creates a new data folder, so the two servers share no files.
        ServerApplication server = new ServerApplication(ServerApplicationTest.dataFolder(folder), ServerDefaults.serverLicense);
        server.start();
        return server;
    }

    private static ManagementService client(ServerApplication server, String password) throws Exception {
        // The configuration must be set before open, which connects as admin with the given
        // password to the server's manager port on loopback.
        ManagementService service = RemoteManagementService.create();
        service.setConfiguration(new ManagerConfiguration("127.0.0.1", server.getManagementParameters().managementWebServer.getManagerPort(),
                10000L, "admin", password));
        service.open();
        return service;
    }

    @After
    public void stop() {
        // The secondary is disposed first. Either server may be null if the test failed before
        // starting it.
        if (secondary != null)
            secondary.dispose();
        if (primary != null)
            primary.dispose();
    }
}
