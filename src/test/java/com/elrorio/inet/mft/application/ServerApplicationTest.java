/*
 * Starts real server applications on temporary data folders and checks the startup catalogue,
 * configuration that survives a restart, the licence host check, and creation of objects with a
 * fallback. The dataFolder helper writes a minimal settings file; other test classes call it to
 * start their own servers.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.LicenseException;
import com.elrorio.inet.mft.ManagementWebServerConfiguration;
import com.elrorio.inet.mft.ServerLicense;
import com.elrorio.inet.mft.functions.SubstringFunction;
import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class ServerApplicationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A new data folder whose settings name the first administrator and let the management server take a free loopback port. */
    public static File dataFolder(TemporaryFolder folder) throws IOException {
        // Writes the settings in UTF-8 under the application's settings file name. Port 0 for the
        // manager and AS2 as well lets each server take free ports, so several servers can run at
        // once.
        File data = folder.newFolder();
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(data, ServerApplication.SETTINGS_FILE)), "UTF-8");
        writer.write("administrator.name=admin\nadministrator.password=secret\nmanagement.host=127.0.0.1\nmanagement.port=0\nmanager.port=0\nas2.port=0\n");
        // Closing flushes the text to disk before the application reads it.
        writer.close();
        return data;
    }

    @Test
    public void startsStopsAndKeepsWhatWasSavedAcrossRestarts() throws Exception {
        File data = dataFolder(folder);
        ServerApplication first = new ServerApplication(data, ServerDefaults.serverLicense);
        first.start();
        ManagementParameters parameters = first.getManagementParameters();
        // These are the sizes of the catalogue a started server reports. They change whenever the
        // set of events, actions or functions changes.
        assertEquals(65, parameters.events.length);
        assertEquals(98, parameters.actions.length);
        assertEquals(29, parameters.functions.length);
        // Before anything is stored, the web server configuration reports HTTP port 11880.
        assertEquals(11880, first.getConfiguration(ManagementWebServerConfiguration.class).getHttpPort());
        // Stores a configuration with HTTP port 12880 into the data folder, so a restart on the
        // same folder must read it back.
        first.storeConfiguration(new ManagementWebServerConfiguration("", 12880, true, "", 12443, false, "", null, null, false, false, 1L));
        // run is called directly on this thread rather than starting the thread. awaitStop then
        // waits, so the first server is fully stopped before the second starts on the same folder.
        new ShutdownThread(first).run();
        first.awaitStop();

        ServerApplication second = new ServerApplication(data, ServerDefaults.serverLicense);
        second.start();
        assertEquals(12880, second.getConfiguration(ManagementWebServerConfiguration.class).getHttpPort());
        second.dispose();
    }

    @Test(expected = LicenseException.class)
    public void licenceBoundToAnotherHostStopsTheStart() throws Exception {
        // The licence is bound to an address in the reserved documentation range, which is not
        // this machine's address, so start throws LicenseException.
        ServerLicense foreign = new ServerLicense("", "", "", "192.0.2.1", null);
        new ServerApplication(folder.newFolder(), foreign).start();
    }

    @Test
    public void catalogueKeepsActionsSortedBySimpleName() throws Exception {
        ServerApplication application = new ServerApplication(dataFolder(folder), ServerDefaults.serverLicense);
        application.start();
        // The filter refuses a class that is not a server action, such as String.
        assertFalse(new ServerActionFilter().accept(String.class));
        Object[] actions = application.getManagementParameters().actions;
        // Each neighbouring pair must be in non-decreasing order of simple class name.
        for (int i = 1; i < actions.length; i++) {
            assertTrue(actions[i - 1].getClass().getSimpleName().compareTo(actions[i].getClass().getSimpleName()) <= 0);
        }
        application.dispose();
    }

    @Test
    public void functionThatCannotBeCreatedGivesTheDefaultAndLogsAnError() {
        final List<LogRecord> errors = new ArrayList<LogRecord>();
        // Records everything logged through ServerApplication's logger, so the test can count the
        // errors.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                errors.add(record);
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(ServerApplication.class.getName());
        logger.addHandler(handler);
        try {
            // The application is constructed but never started; it only serves as context for the
            // creator.
            ServerApplication application = new ServerApplication(folder.getRoot(), ServerDefaults.serverLicense);
            Object fallback = new Object();
            // Runnable is an interface and cannot be instantiated. The creator therefore returns
            // the given fallback and logs an error carrying the exception.
            assertSame(fallback, new DefaultingObjectCreator(application, "", fallback).evaluate(Runnable.class));
            // SubstringFunction can be created, so a new instance comes back and nothing is
            // logged.
            assertTrue(new DefaultingObjectCreator(application, "", fallback).evaluate(SubstringFunction.class) instanceof SubstringFunction);
        } finally {
            // Loggers are shared across the JVM, so the handler is removed even on failure to keep
            // it from collecting records in other tests.
            logger.removeHandler(handler);
        }
        // Exactly one record is expected: the failed creation of Runnable.
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0).getThrown());
    }
}
