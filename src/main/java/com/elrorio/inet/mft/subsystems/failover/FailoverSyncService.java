/*
 * Runs a one-shot copy of a primary server's configuration on a background thread and lets clients
 * poll for the outcome. handleServerStateSync resets the shared completed and failure fields and
 * starts the thread. synchronize opens a remote management connection, copies domains, accounts,
 * groups and keys, then records either completion or the failure. handleFailoverSyncStatusQuery
 * reads those two fields under the same lock on this object.
 */
package com.elrorio.inet.mft.subsystems.failover;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.FailoverConnectionException;
import com.elrorio.inet.mft.FailoverCredentialsException;
import com.elrorio.inet.mft.FailoverSyncStatusQuery;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.ServerStateSync;
import com.elrorio.inet.mft.SetGroupAccountsRequest;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.StoreGroupOperation;
import com.elrorio.inet.mft.common.FailoverSynchronizationEvent;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Group;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Makes this server a copy of the primary server a {@link ServerStateSync} names. */
public class FailoverSyncService {

    private static final Logger LOG = Logger.getLogger(FailoverSyncService.class.getName());

    private final DomainService domainService;
    private final EventRegistry registry;
    /**
     * Set only after a full copy succeeds; the failure field below holds the latest sync's
     * exception, and it is null while a sync runs or after success. Both are read and written
     * under this object's lock.
     */
    private boolean completed;
    private ServiceException failure;

    public FailoverSyncService(DomainService domainService, EventRegistry registry) {
        this.domainService = domainService;
        this.registry = registry;
    }

    public boolean handleServerStateSync(final ServerStateSync request, EventRegistry source) {
        // Resetting under the lock before the thread starts means a query right after this call
        // sees a running sync, not the previous outcome.
        synchronized (this) {
            completed = false;
            failure = null;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                synchronize(request);
            }
        }, "failover sync " + request.getAddress());
        // A daemon thread does not keep the JVM alive, so an unfinished sync does not hold up
        // shutdown.
        thread.setDaemon(true);
        thread.start();
        // Returns at once; the outcome is known only through later status queries.
        return true;
    }

    public synchronized boolean handleFailoverSyncStatusQuery(FailoverSyncStatusQuery query, EventRegistry source) throws ServiceException {
        // A stored failure is rethrown on every query until the next sync request clears it.
        if (failure != null)
            throw failure;
        query.completed = completed;
        return true;
    }

    /** Copies the primary's domains, groups, accounts and keys; the outcome is what the status query answers. */
    public void synchronize(ServerStateSync request) {
        ManagementService primary = RemoteManagementService.create();
        primary.setConfiguration(new ManagerConfiguration(request.getAddress().getHost(), request.getAddress().getPort(),
                request.getStartTime(), request.getLogin(), request.getPassword()));
        try {
            try {
                primary.open();
            } catch (Exception e) {
                // An IOException as the cause is reported as a connection failure; any other
                // failure to open is reported as a credentials failure.
                throw e.getCause() instanceof IOException ? new FailoverConnectionException(request, e)
                        : new FailoverCredentialsException(request, e);
            }
            try {
                copy(primary);
            } finally {
                primary.close();
            }
            synchronized (this) {
                completed = true;
            }
            // The event is published only after a full copy, and outside the lock.
            registry.publish(new FailoverSynchronizationEvent());
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failover synchronization from " + request.getAddress() + " failed", e);
            synchronized (this) {
                // A ServiceException is kept as it is; any other exception, including a copy
                // failure, is wrapped as a connection failure for the status query to throw.
                failure = e instanceof ServiceException ? (ServiceException) e : new FailoverConnectionException(request, e);
            }
        }
    }

    private void copy(ManagementService primary) throws Exception {
        // For each domain, the domain is created from its descriptor first and then looked up by
        // name, so the accounts and groups below are stored into the local domain object.
        for (DomainDescriptor descriptor : primary.getDomains()) {
            String name = descriptor.getName();
            domainService.newDomainFor(descriptor);
            Domain domain = domainService.domainFor(name);
            for (Account account : primary.getAccounts(name))
                new StoreAccountOperation(domain, account).execute();
            for (Group group : primary.getGroups(name)) {
                // Each group is stored, then its member list from the primary is set on it; all of
                // the domain's accounts were stored before the group loop starts.
                new StoreGroupOperation(domain, group).execute();
                domain.process(new SetGroupAccountsRequest(group.getName(), primary.getGroupAccounts(name, group.getName())));
            }
        }
        // Keys are copied once, after all domains, through the event registry rather than a
        // domain.
        registry.process(new KeysUpdate(primary.getKeys()));
    }
}
