/*
 * Holds administrator names with password digests in memory, loaded from the saved configuration
 * or, the first time, seeded from the settings. Every change is saved as a whole copy under this
 * class's name and announced with an added, changed or deleted event per administrator.
 * Authentication compares a fresh digest of the given password with the stored one and publishes a
 * login event on success. Administrators are handed out with null passwords.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.events.AdministratorAddedEvent;
import com.elrorio.inet.mft.events.AdministratorChangedEvent;
import com.elrorio.inet.mft.events.AdministratorDeletedEvent;
import com.elrorio.inet.mft.events.AdministratorLoginEvent;
import com.elrorio.inet.vfs.Password;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.net.TransportAddress;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The server's administrators with the digests of their passwords, kept in the server's saved configuration. The first
 * administrator comes from the data folder's settings ({@value #FIRST_NAME}, {@value #FIRST_PASSWORD}).
 */
public class AdministratorService {

    public static final String FIRST_NAME = "administrator.name";
    public static final String FIRST_PASSWORD = "administrator.password";
    private static final String KEY = AdministratorService.class.getName();
    private static final Logger LOG = Logger.getLogger(AdministratorService.class.getName());

    private final ServerApplication application;
    private final EventRegistry context;
    /**
     * Insertion order is kept, so administrators lists names in the order given to the last
     * update.
     */
    private final LinkedHashMap<String, byte[]> digests = new LinkedHashMap<String, byte[]>();

    @SuppressWarnings("unchecked")
    public AdministratorService(ServerApplication application, EventRegistry context, Properties settings) throws IOException {
        this.application = application;
        this.context = context;
        Map<String, byte[]> saved = (Map<String, byte[]>) application.getConfiguration(KEY);
        // Saved administrators win; the settings are read only while nothing has been saved yet.
        if (saved != null) {
            digests.putAll(saved);
            return;
        }
        String name = settings.getProperty(FIRST_NAME);
        String password = settings.getProperty(FIRST_PASSWORD);
        // A missing name or an empty password leaves the service with no administrators, so
        // authenticate answers null for everyone until an update adds one.
        if (name == null || password == null || password.isEmpty()) {
            LOG.warning("no administrator: set " + FIRST_NAME + " and " + FIRST_PASSWORD + " in the data folder's "
                    + ServerApplication.SETTINGS_FILE + " before the first start");
            return;
        }
        digests.put(name, digest(password));
        // Saving at once means later starts load the saved map and ignore the settings.
        save();
    }

    public synchronized Set<Administrator> administrators() {
        Set<Administrator> administrators = new LinkedHashSet<Administrator>();
        for (String name : digests.keySet())
            administrators.add(new Administrator(name, null));
        return administrators;
    }

    /**
     * Replaces the administrators; one given without a password keeps the one it has.
     */
    public void updateAdministrators(Set<Administrator> administrators, TransportAddress localAddress, TransportAddress remoteAddress,
                                     Administrator changedBy) throws ServiceException, IOException {
        LinkedHashMap<String, byte[]> updated = new LinkedHashMap<String, byte[]>();
        synchronized (this) {
            for (Administrator administrator : administrators) {
                byte[] old = digests.get(administrator.getName());
                // A new administrator must come with a password. This throws before anything
                // changes, so the old set stays.
                if (administrator.getPassword() == null && old == null)
                    throw new ServiceException(administrator, null);
                // Giving no password keeps the old digest, so that administrator compares equal
                // below and gets no changed event.
                updated.put(administrator.getName(), administrator.getPassword() == null ? old : digest(administrator.getPassword()));
            }
            LinkedHashMap<String, byte[]> previous = new LinkedHashMap<String, byte[]>(digests);
            digests.clear();
            digests.putAll(updated);
            save();
            LOG.info("administrators replaced by " + changedBy.getName() + " from " + remoteAddress + " at " + localAddress);
            for (Map.Entry<String, byte[]> entry : updated.entrySet()) {
                // Removing each kept name from the copy of the old set leaves exactly the names
                // that are gone, which are then announced as deleted.
                byte[] old = previous.remove(entry.getKey());
                if (old == null)
                    context.publish(new AdministratorAddedEvent(entry.getKey()));
                else if (!Arrays.equals(old, entry.getValue()))
                    context.publish(new AdministratorChangedEvent(entry.getKey()));
            }
            for (String name : previous.keySet())
                context.publish(new AdministratorDeletedEvent(name));
        }
    }

    /** The administrator whose name and password these are, or null. */
    public Administrator authenticate(String name, String password) throws ServiceException {
        byte[] expected;
        synchronized (this) {
            // Only the lookup runs under the lock; the digest and the comparison run outside it.
            expected = digests.get(name);
        }
        // An unknown name, a null password or a wrong one each give null, with no event.
        if (expected == null || password == null || !Arrays.equals(expected, digest(password)))
            return null;
        context.publish(new AdministratorLoginEvent(name));
        return new Administrator(name, null);
    }

    public synchronized boolean isAdministrator(String name) {
        return digests.containsKey(name);
    }

    private static byte[] digest(String password) {
        return new Password(password.toCharArray()).getHash();
    }

    private void save() throws IOException {
        application.storeConfiguration(KEY, new LinkedHashMap<String, byte[]>(digests));
    }
}
