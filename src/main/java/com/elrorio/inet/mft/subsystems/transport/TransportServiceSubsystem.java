/*
 * Runs one transfer protocol's service for each domain that has one. When a domain starts, the
 * subsystem looks up the domain's descriptor of its own class and, if there is one, hands a start
 * request to the inherited start handling. The generic serviceFor then casts the registry to the
 * domain, builds a TransportGate for it, and asks the subclass for the protocol's Service. When
 * the domain stops, the subsystem removes the domain's entry and releases that service. A Service
 * listens before it announces its start, and cuts its clients off before it closes and announces
 * its stop.
 */
package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.StartServiceRequest;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;
import com.elrorio.inet.mft.subsystems.AbstractSubsystem;
import com.elrorio.inet.mft.subsystems.FolderDataFileStore;
import com.elrorio.inet.mft.transport.events.ServiceStartEvent;
import com.elrorio.inet.mft.transport.events.ServiceStopEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;

import com.elrorio.inet.util.connection.Connection;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.logging.Level;

/**
 * The subsystem of one transfer protocol: runs the protocol's service of each domain that has one, from the domain's
 * start to its stop, or between the service's own start and stop requests.
 */
public abstract class TransportServiceSubsystem extends AbstractSubsystem {

    /**
     * The descriptor type this subsystem serves; its simple name also names the data folder and
     * the gate of every service.
     */
    private final Class<? extends TransportServiceDescriptor> descriptorClass;
    protected final ServerApplication application;
    protected final DomainService domains;

    protected TransportServiceSubsystem(Class<? extends TransportServiceDescriptor> descriptorClass, ServerApplication application,
                                        DomainService domains, File dataFolder) {
        // Keeps the data in a folder named by the descriptor's simple name inside dataFolder, for
        // example dataFolder/WebDavServiceDescriptor.
        super(descriptorClass.getSimpleName(), descriptorClass.getName(), new FolderDataFileStore(new File(dataFolder, descriptorClass.getSimpleName())));
        this.descriptorClass = descriptorClass;
        this.application = application;
        this.domains = domains;
    }

    /** The running service of a domain, listening where the descriptor says and letting clients in through the gate. */
    protected abstract Service serviceFor(TransportServiceDescriptor descriptor, TransportGate gate) throws Exception;

    /** The domain's settings of this kind, or the server's defaults when it has none. */
    protected <T extends Configuration> T configurationOf(String domainName, Class<T> type, T defaults) throws ServiceException {
        // The first configuration of the asked type wins. A domain with none of that type gets the
        // defaults, and a ServiceException from descriptorFor passes to the caller.
        for (Configuration configuration : domains.descriptorFor(domainName).getConfigurations()) {
            if (type.isInstance(configuration))
                return type.cast(configuration);
        }
        return defaults;
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        // Compares exact classes, so a descriptor whose class extends descriptorClass is not
        // supported.
        return descriptor.getClass() == descriptorClass;
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        // With no default descriptor, a domain gets this protocol only when its own descriptor
        // lists one.
        return null;
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry registry) throws Exception {
        // The cast needs the registry the service starts for to be a Domain; any other registry
        // throws ClassCastException here.
        Domain domain = (Domain) registry;
        // Each start builds a new gate for that domain, named by the descriptor's simple name.
        return serviceFor((TransportServiceDescriptor) descriptor,
                new TransportGate(descriptorClass.getSimpleName(), domain, domains, application));
    }

    @Override
    protected void attach() {
        super.attach();
        // The domain handlers are registered only after the base attach and, in detach, removed
        // before the base detach.
        eventRegistry.register(this, DomainStartedEvent.class);
        eventRegistry.register(this, DomainStoppedEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, DomainStartedEvent.class);
        eventRegistry.unregister(this, DomainStoppedEvent.class);
        super.detach();
    }

    public void handleDomainStartedEvent(DomainStartedEvent event, EventRegistry source) {
        try {
            // A domain whose descriptor has no descriptor of this class starts nothing.
            ServiceDescriptor descriptor = domains.descriptorFor(event.getDomainName()).findServiceDescriptor(descriptorClass);
            if (descriptor != null)
                handleStartServiceRequest(new StartServiceRequest(domains.domainFor(event.getDomainName()), descriptor), source);
        } catch (ServiceException e) {
            // The failure is logged with the domain name as its message and is not rethrown, so
            // the event ends here.
            logger.log(Level.WARNING, event.getDomainName(), e);
        }
    }

    /**
     * Synchronized on the subsystem, so the lookup, removal and release run as one step against
     * the subsystem's other synchronized methods.
     */
    public synchronized void handleDomainStoppedEvent(DomainStoppedEvent event, EventRegistry source) {
        try {
            // getService throws ServiceException when the domain has no running service; the catch
            // below makes that a no-op.
            ManagedService<EventRegistry> service = getService(event.getDomainName());
            // The entry is removed before release, so the domain no longer maps to a service that
            // is being disposed.
            entries.remove(event.getDomainName());
            release(service);
        } catch (ServiceException notRunning) {
            // the domain had no such service running
        }
    }

    /** A protocol server of one domain: announced when it starts and stops, its clients cut off when it stops. */
    protected abstract static class Service implements ManagedService<EventRegistry> {

        /**
         * Shared with subclasses for logging, publishing events and cutting off the service's
         * client connections.
         */
        protected final TransportGate gate;

        protected Service(TransportGate gate) {
            this.gate = gate;
        }

        protected abstract void listen() throws Exception;

        protected abstract void close();

        public void start(EventRegistry registry) throws Exception {
            // Listening comes first, so a listen failure throws before anything is logged or
            // published, and the start event only follows a running server.
            listen();
            gate.log("service started");
            gate.publish(new ServiceStartEvent());
        }

        public void dispose() {
            // Clients are cut off before the server closes, and the stop event is published last.
            gate.closeAll();
            close();
            gate.log("service stopped");
            gate.publish(new ServiceStopEvent());
        }
    }

    /** A client's connection, known by its two socket addresses. */
    protected abstract static class SocketConnection implements Connection {
        private final InetSocketAddress server;
        private final InetSocketAddress client;

        protected SocketConnection(SocketAddress server, SocketAddress client) {
            // Both casts need InetSocketAddress values; any other SocketAddress throws
            // ClassCastException when the connection is built.
            this.server = (InetSocketAddress) server;
            this.client = (InetSocketAddress) client;
        }

        public String getServerIP() {
            return server.getAddress().getHostAddress();
        }

        public int getServerPort() {
            return server.getPort();
        }

        public String getClientIP() {
            return client.getAddress().getHostAddress();
        }

        public int getClientPort() {
            return client.getPort();
        }
    }
}
