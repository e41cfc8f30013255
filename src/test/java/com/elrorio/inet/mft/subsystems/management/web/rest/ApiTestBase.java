package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.application.ServerApplicationTest;
import com.elrorio.inet.mft.application.ServerDefaults;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/**
 * The management API tests' server: started on a temporary data folder, started again on the same folder for a restart, disposed after each test.
 */
public abstract class ApiTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    protected ServerApplication server;

    /** Starts the server, again on the same data folder when it ran before, and returns a client that has not logged in. */
    protected ManagementClient start() throws Exception {
        if (data == null)
            data = ServerApplicationTest.dataFolder(folder);
        if (server != null)
            server.dispose();
        server = new ServerApplication(data, ServerDefaults.serverLicense);
        server.start();
        return new ManagementClient(server.getManagementParameters().managementWebServer.getPort());
    }

    /** Starts the server as {@link #start()} does and logs in as the default administrator. */
    protected ManagementClient login() throws Exception {
        ManagementClient client = start();
        assertEquals(204, client.login("admin", "secret"));
        return client;
    }

    /** Waits up to 20 seconds for the probe to answer true. */
    protected static void waitFor(Callable<Boolean> probe) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!probe.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        if (server != null)
            server.dispose();
    }
}
