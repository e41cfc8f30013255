/*
 * Each domain's TradingPartnerService is built from the descriptor DomainService holds for that
 * domain, and getService restarts it whenever the stored descriptor object differs from the one it
 * runs from. Partner updates and removals change the running service, rebuild a descriptor from it
 * and write it back through DomainService. Connection tests run on the caller's thread; transfers
 * go to a cached thread pool that exists only between actualStart and actualStop. The four event
 * handlers wrap failures in a ServiceException carrying the event.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.inet.mft.ConnectionTestEvent;
import com.elrorio.inet.mft.ConnectionTestListener;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.PartnerRemovalEvent;
import com.elrorio.inet.mft.PartnerRemovalListener;
import com.elrorio.inet.mft.PartnerTransferQuery;
import com.elrorio.inet.mft.PartnerUpdateEvent;
import com.elrorio.inet.mft.PartnerUpdateListener;
import com.elrorio.inet.mft.StartServiceRequest;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.TransferRequestEvent;
import com.elrorio.inet.mft.TransferRequestListener;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.as2.As2Service;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;
import com.elrorio.util.ThreadFactories;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

/** Runs each domain's trading partner service, kept in the domain's descriptor: stores, deletes and tests partners and sends files to them. */
public class TradingPartnerSubsystem extends AbstractSubsystem
        implements PartnerUpdateListener, PartnerRemovalListener, ConnectionTestListener, TransferRequestListener {

    private static final int[] KEY = {80, 40, 118, 9, 89};

    private final As2Service as2Service;
    private final DomainService domainService;
    /**
     * Null before actualStart and shut down after actualStop; submitTransfer in either state
     * fails, and the failure reaches the caller as a ServiceException.
     */
    private ExecutorService executor;
    public static int eventCount;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        STRINGS = strings;
    }

    /**
     * Reverses the XOR masking applied to the string literals of this class.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
            i++;
        }
        return new String(chars).intern();
    }

    public TradingPartnerSubsystem(String subsystemName, DomainService domainService, As2Service as2Service) {
        // No data file store is passed; saveDescriptor is overridden to write through
        // DomainService.
        super(STRINGS[1], subsystemName, null);
        Guard.notNull(domainService);
        this.domainService = domainService;
        this.as2Service = as2Service;
    }

    /**
     * getService restarts a missing or stale service first; the partner change is then applied,
     * and a descriptor rebuilt from the service is both recorded and stored.
     */
    public synchronized void reconfigurePartner(PartnerUpdateEvent event, EventRegistry source) throws ServiceException {
        try {
            String name = event.getDomainName();
            TradingPartnerService service = (TradingPartnerService) getService(name);
            service.update(event.getPartner());
            TradingPartnerServiceDescriptor tradingPartnerServiceDescriptor = new TradingPartnerServiceDescriptor(service.getDescriptors());
            // One instance goes to both calls; getService compares descriptors by reference, so
            // content-equal copies would not count as the same.
            updateDescriptor(name, tradingPartnerServiceDescriptor);
            saveDescriptor(name, tradingPartnerServiceDescriptor);
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
    }

    public synchronized void reconfigurePartnerFromRemoval(PartnerRemovalEvent event, EventRegistry source) throws ServiceException {
        int count = eventCount;
        try {
            String name = event.domainName;
            TradingPartnerService service = (TradingPartnerService) getService(name);
            service.update(event.partnerName);
            TradingPartnerServiceDescriptor tradingPartnerServiceDescriptor = new TradingPartnerServiceDescriptor(service.getDescriptors());
            updateDescriptor(name, tradingPartnerServiceDescriptor);
            saveDescriptor(name, tradingPartnerServiceDescriptor);
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
        if (Guard.flag) {
            ++count;
            eventCount = count;
        }
    }

    public void testConnection(ConnectionTestEvent event, EventRegistry source) throws ServiceException {
        try {
            TradingPartner partner = event.getPartner();
            if (String.valueOf(partner.getUrl()).trim().toLowerCase(Locale.ROOT).startsWith("http")) {
                checkUrl(partner);
                return;
            }
            // Connecting then disconnecting proves reachability; if connect throws, disconnect is
            // skipped.
            FileTransfer fileTransfer = TradingPartnerService.createTransfer(partner);
            fileTransfer.connect();
            fileTransfer.disconnect();
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
    }

    public void submitTransfer(TransferRequestEvent event, EventRegistry source) throws ServiceException {
        int count = eventCount;
        try {
            TradingPartnerService service = (TradingPartnerService) getService(event.getDomainName());
            String partner = event.partnerName;
            File file = new File(event.localPath);
            // A non-null Runnable from as2Send is the task; null means a FileTransfer built by the
            // domain's service is used instead.
            Runnable as2 = service.as2Send(event.getDomainName(), partner, file);
            // The Future is discarded, so a failure inside the task does not reach this caller;
            // only lookup, setup and submission errors become a ServiceException here.
            executor.submit(as2 != null ? as2 : new PartnerTransferTask(this, service.createTransfer(partner), file, partner));
        } catch (Exception e) {
            throw new ServiceException(event, e);
        }
        if (count != 0) {
            Guard.flag = !Guard.flag;
        }
    }

    public boolean handlePartnerTransferQuery(PartnerTransferQuery query, EventRegistry domain) throws ServiceException, FileTransferException {
        // The registry must be a Domain, whose name selects the service; a failed cast is
        // unchecked and escapes unwrapped.
        query.setTransfer(((TradingPartnerService) getService(((Domain) domain).getName())).createTransfer(query.getPartnerName()));
        return true;
    }

    /** Connects to the partner's URL, for HTTP until the partner answers, and closes the connection. */
    private static void checkUrl(TradingPartner partner) throws IOException {
        URLConnection connection = new URL(partner.getUrl()).openConnection();
        // Partner timeouts are seconds and these setters take milliseconds: 30 becomes 30000; 0
        // means no timeout, and a negative value makes the setters throw IllegalArgumentException.
        connection.setConnectTimeout(partner.getConnectionTimeout() * 1000);
        connection.setReadTimeout(partner.getConnectionTimeout() * 1000);
        connection.connect();
        // For HTTP, reading the response code sends the request and waits for an answer; other URL
        // types are only connected.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).getResponseCode();
            ((HttpURLConnection) connection).disconnect();
        }
    }

    /** The domain's service, started again from the domain's descriptor unless it runs from that one. */
    @Override
    protected synchronized ManagedService<EventRegistry> getService(String name) throws ServiceException {
        ServiceDescriptor stored = domainService.descriptorFor(name).findServiceDescriptor(TradingPartnerServiceDescriptor.class);
        ServiceEntry entry = entries.get(name);
        // The descriptor is read fresh on each call; a restart happens when no entry runs or it
        // runs from another descriptor object, and a domain with none stored starts from a new
        // default.
        if (entry == null || entry.descriptor != stored)
            handleStartServiceRequest(new StartServiceRequest(domainService.domainFor(name), stored != null ? stored : getDefaultDescriptor()), eventRegistry);
        return super.getService(name);
    }

    @Override
    protected void saveDescriptor(String name, ServiceDescriptor descriptor) throws Exception {
        // DomainService is also where getService reads descriptors back from.
        domainService.storeServiceDescriptor(name, descriptor);
    }

    @Override
    protected boolean supports(ServiceDescriptor serviceDescriptor) {
        return TradingPartnerServiceDescriptor.class == serviceDescriptor.getClass();
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        return new TradingPartnerServiceDescriptor();
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor serviceDescriptor, EventRegistry eventRegistry) throws Exception {
        TradingPartnerServiceDescriptor tradingPartnerServiceDescriptor = (TradingPartnerServiceDescriptor) serviceDescriptor;
        return new TradingPartnerService(as2Service, tradingPartnerServiceDescriptor.getPartners());
    }

    @Override
    protected void actualStart() throws Exception {
        // The pool exists before the base start, and each start makes a new one.
        executor = Executors.newCachedThreadPool(ThreadFactories.named(STRINGS[2]));
        super.actualStart();
    }

    @Override
    protected void actualStop() {
        // shutdownNow interrupts running transfer tasks; later submissions are rejected until the
        // next actualStart.
        executor.shutdownNow();
        super.actualStop();
    }

    @Override
    protected void attach() {
        super.attach();
        // Registration follows super.attach, and detach unregisters before super.detach.
        eventRegistry.register(this, PartnerUpdateEvent.class);
        eventRegistry.register(this, PartnerRemovalEvent.class);
        eventRegistry.register(this, ConnectionTestEvent.class);
        eventRegistry.register(this, TransferRequestEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, PartnerUpdateEvent.class);
        eventRegistry.unregister(this, PartnerRemovalEvent.class);
        eventRegistry.unregister(this, ConnectionTestEvent.class);
        eventRegistry.unregister(this, TransferRequestEvent.class);
        super.detach();
    }

    protected void logFailure(String partnerName, File file, Exception cause) {
        // Skips formatting when WARNING is off; the format gets the file's absolute path first and
        // the partner name second.
        if (logger.isLoggable(Level.WARNING)) {
            logger.log(Level.WARNING, String.format(STRINGS[0], file.getAbsolutePath(), partnerName), cause);
        }
    }
}
