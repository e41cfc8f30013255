/*
 * Manages database store services for each domain. A descriptor of exactly the database store type
 * becomes a service backed by a pooled connection factory, built from the descriptor's URL,
 * credentials, pool size and idle TTL. runService builds, starts and verifies such a service, then
 * disposes of it in every case, so it works as a one-off check. startServices instead passes each
 * domain's descriptor on as a start request. attach and detach tie the DescriptorEvent
 * subscription to the subsystem's lifetime, and validate rejects a descriptor whose URL another
 * registered entry already uses.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.DescriptorEvent;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.ServiceListener;
import com.elrorio.inet.mft.StartServiceRequest;
import com.elrorio.inet.mft.management.descriptors.DBStoreServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.util.ConnectionPoolSettings;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;

import java.util.logging.Level;

public class DBStoreSubsystem extends AbstractSubsystem implements ServiceListener {

    /**
     * When set, validate compares the new descriptor with only the first other entry the iteration
     * yields, not with all of them. Being static, it applies to every instance at once.
     */
    public static boolean checkFirstOnly;
    /**
     * Filled once in the static block. Index 0 is passed as the first argument of the parent
     * constructor, and index 1 is the format for the duplicate-URL error, which takes the URL as
     * its one argument.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    public DBStoreSubsystem(String subsystemName, DataFileStore store) {
        super(strings[0], subsystemName, store);
    }

    /**
     * Returns false with no side effects for descriptors that fail supports. Otherwise any failure
     * while creating, starting or verifying the service is wrapped in a ServiceException that
     * carries the event.
     */
    public boolean runService(DescriptorEvent event, EventRegistry context) throws ServiceException {
        ServiceDescriptor descriptor = event.getDescriptor();
        if (!supports(descriptor)) {
            return false;
        }
        DBStoreService service = null;
        try {
            service = (DBStoreService) this.serviceFor(descriptor, new NamedEventRegistry(""));
            service.start(new NamedEventRegistry(""));
            service.verify();
            return true;
        } catch (Exception exc) {
            throw new ServiceException(event, exc);
        } finally {
            // The service is disposed of even after a successful verify, so true means the store
            // could be started and verified, not that it keeps running. The null check covers a
            // failure inside serviceFor, where no service exists yet.
            if (service != null) {
                service.dispose();
            }
        }
    }

    /** Starts the store of each domain whose descriptor names one. */
    public void startServices(DomainService domains) {
        // Domains with no database store descriptor are skipped. A failed start for one domain is
        // logged with the domain name as the message, and the loop goes on to the next domain.
        for (Domain domain : domains.domains()) {
            try {
                DBStoreServiceDescriptor descriptor = domains.descriptorFor(domain.getName()).findServiceDescriptor(DBStoreServiceDescriptor.class);
                if (descriptor != null)
                    handleStartServiceRequest(new StartServiceRequest(domain, descriptor), this.eventRegistry);
            } catch (ServiceException e) {
                logger.log(Level.WARNING, domain.getName(), e);
            }
        }
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        // The class comparison is exact, so a subclass of DBStoreServiceDescriptor is not
        // supported, and a null descriptor throws here.
        return DBStoreServiceDescriptor.class == descriptor.getClass();
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        // There is no default descriptor, so a store is only created from an explicit one.
        return null;
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry context) throws Exception {
        DBStoreServiceDescriptor dbDescriptor = (DBStoreServiceDescriptor) descriptor;
        ConnectionPoolSettings poolSettings = new ConnectionPoolSettings(dbDescriptor.getUrl(), dbDescriptor.getUsername(),
                dbDescriptor.getPassword(), dbDescriptor.getPoolSize(), dbDescriptor.getIdleConnectionTTL());
        // Each call builds a new connection pool from the descriptor settings. runService disposes
        // of the service it gets here once the check is done.
        return new DBStoreService(new PooledConnectionFactory(poolSettings));
    }

    @Override
    protected void attach() {
        super.attach();
        // Registration follows super.attach, so the parent's setup is in place before events
        // arrive. detach undoes the two steps in reverse order.
        this.eventRegistry.register(this, DescriptorEvent.class);
    }

    @Override
    protected void detach() {
        // Unregistering first stops new DescriptorEvents from reaching the subsystem while
        // super.detach tears it down.
        this.eventRegistry.unregister(this, DescriptorEvent.class);
        super.detach();
    }

    @Override
    protected void validate(EventRegistry context, ServiceDescriptor descriptor) throws Exception {
        // The flag is read once before validation starts, so a change made during this call has no
        // effect on it.
        boolean firstOnly = DBStoreSubsystem.checkFirstOnly;
        super.validate(context, descriptor);
        DBStoreServiceDescriptor dbDescriptor = (DBStoreServiceDescriptor) descriptor;
        // Two store services must not point to the same database URL
        for (ServiceEntry entry : this.entries.values()) {
            // Every registered entry is cast to the database descriptor type, so the entries must
            // hold only that type. The descriptor being validated is skipped by reference, not by
            // equality.
            DBStoreServiceDescriptor other = (DBStoreServiceDescriptor) entry.descriptor;
            if (other == descriptor) {
                continue;
            }
            // URLs are compared as exact strings. With entries for URLs A and B, validating a new
            // descriptor for B throws with B in the message. The exception is when checkFirstOnly
            // is set and the iteration reaches A first, which ends the loop after that single
            // comparison.
            if (other.getUrl().equals(dbDescriptor.getUrl())) {
                throw new Exception(String.format(strings[1], other.getUrl()));
            }
            if (firstOnly) {
                break;
            }
        }
    }

    // Reverses the repeating XOR key applied to the stored strings
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key is chosen by position with a period of five, so characters 0, 5 and 10 share
            // one key. Because XOR is its own inverse, applying it reverses the stored form.
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 110;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cs).intern();
    }

}
