/*
 * Checks the database-backed account store against H2. Accounts saved through a domain survive a
 * restart, and the store answers account queries ahead of another registered handler. The
 * connection pool hands back released connections. A descriptor with a JDBC URL that has no driver
 * makes the subsystem's test fail, with the SQLException as the cause.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.DescriptorEvent;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.management.descriptors.DBStoreServiceDescriptor;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.ConnectionPoolSettings;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;

import static org.junit.Assert.*;

public class DBStoreServiceTest {

    /**
     * Another handler that answers every account query with no account. Any account that is found
     * must therefore come from the database store.
     */
    public static class OtherStore {
        public boolean handleAccountQuery(AccountQuery query, EventRegistry domain) {
            query.setAccount(null);
            return true;
        }
    }

    @Test
    public void accountsStayInTheDatabaseAndAnswerAheadOfOtherStores() throws Exception {
        // A file-based H2 database in a new temporary folder, so the data written by the first
        // service is still there for the second.
        String url = "jdbc:h2:" + new File(Files.createTempDirectory("dbstore").toFile(), "store").getAbsolutePath();
        Domain domain = new Domain("d", "");
        domain.registerHandler(new OtherStore());
        DBStoreService service = new DBStoreService(new PooledConnectionFactory(new ConnectionPoolSettings(url, "sa", "", 2, 60)));
        service.start(domain);
        new StoreAccountOperation(domain, new Account("Ann", "ann", "pw".toCharArray(), new VirtualFileDescriptor[0], null)).execute();
        service.dispose();

        Domain restarted = new Domain("d", "");
        restarted.registerHandler(new OtherStore());
        DBStoreService again = new DBStoreService(new PooledConnectionFactory(new ConnectionPoolSettings(url, "sa", "", 2, 60)));
        again.start(restarted);
        // OtherStore was registered first and would return null, so finding Ann shows the database
        // store answers first.
        assertEquals("Ann", restarted.process(new AccountQuery("ann")).account().getUsername());
        assertEquals(1, new AccountListQuery(restarted).load().accounts.length);
        again.dispose();
        // Once the database store is disposed it no longer answers, leaving OtherStore's null
        // account.
        assertNull(restarted.process(new AccountQuery("ann")).account());
    }

    @Test
    public void poolReusesReleasedConnections() throws Exception {
        PooledConnectionFactory pool = new PooledConnectionFactory(new ConnectionPoolSettings("jdbc:h2:mem:pool", "sa", "", 1, 60));
        Connection first = pool.getConnection();
        pool.release(first);
        // A released connection is handed out again. The next request, made while that one is
        // still out, gets a different connection.
        assertSame(first, pool.getConnection());
        assertNotSame(first, pool.getConnection());
        pool.dispose();
    }

    @Test
    public void descriptorTestAnswersTheDriverError() throws Exception {
        try {
            // No driver accepts the jdbc:none scheme, so opening a connection fails with an
            // SQLException, which runService wraps in a ServiceException.
            new DBStoreSubsystem("db", null).runService(new DescriptorEvent(new DBStoreServiceDescriptor("jdbc:none:x", "", "", 1, 1)), null);
            fail();
        } catch (ServiceException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
    }
}
