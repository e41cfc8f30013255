/*
 * Keeps a domain's trading partners keyed by name and turns a named partner into a file transfer
 * or an AS2 send. The constructor and update(partner) put partners by name, so a later partner of
 * the same name replaces the earlier one; update(name) removes one. createTransfer parses the
 * partner's URL, asks the transfer factory for a client of the partner's protocol and wraps it
 * with the URL's path. as2Send instead returns a task that hands the file to the AS2 service.
 * start and dispose do nothing.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransfers;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.as2.As2Service;
import com.elrorio.util.ErrorCode;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A domain's trading partners by name, and the file transfer that reaches each one over its protocol and URL. */
public class TradingPartnerService implements ManagedService<EventRegistry> {

    /**
     * Insertion order is kept, so getDescriptors lists partners in the order first added; a
     * replaced partner keeps its old place.
     */
    private final Map<String, TradingPartner> partners = new LinkedHashMap<String, TradingPartner>();
    private final As2Service as2Service;

    public TradingPartnerService(As2Service as2Service, TradingPartner[] partners) {
        this.as2Service = as2Service;
        if (partners != null) {
            for (TradingPartner partner : partners)
                this.partners.put(partner.getName(), partner);
        }
    }

    public void start(EventRegistry domain) {
    }

    public void dispose() {
    }

    public synchronized void update(TradingPartner partner) {
        partners.put(partner.getName(), partner);
    }

    /** Removes the partner of the name. */
    public synchronized void update(String partnerName) throws ServiceException {
        // An unknown name fails instead of passing silently.
        if (partners.remove(partnerName) == null)
            throw missing(partnerName);
    }

    public synchronized TradingPartner[] getDescriptors() {
        return partners.values().toArray(new TradingPartner[partners.size()]);
    }

    public synchronized FileTransfer createTransfer(String partnerName) throws ServiceException, FileTransferException {
        TradingPartner partner = partners.get(partnerName);
        if (partner == null)
            throw missing(partnerName);
        return createTransfer(partner);
    }

    /** The send of the file to the partner over AS2, or null when the partner is not an AS2 partner. */
    public synchronized Runnable as2Send(final String domainName, String partnerName, final File file) throws ServiceException {
        final TradingPartner partner = partners.get(partnerName);
        if (partner == null)
            throw missing(partnerName);
        // String.valueOf turns a null protocol into the text "null", so a partner with no protocol
        // counts as not AS2; " As2 " matches after trimming and case folding.
        if (!"as2".equalsIgnoreCase(String.valueOf(partner.getProtocol()).trim()))
            return null;
        // The AS2 service is needed only here, for AS2 partners, so it may be null when none are
        // used.
        if (as2Service == null)
            throw new ServiceException(ErrorCode.OPERATION_NOT_ALLOWED, "no AS2 service");
        // The task captures the partner found now, so a later update does not change where it
        // sends; a failure during run is only logged as a warning and never reaches the caller.
        return new Runnable() {
            public void run() {
                try {
                    as2Service.send(domainName, partner, file);
                } catch (Exception e) {
                    Logger.getLogger(TradingPartnerService.class.getName()).log(Level.WARNING, "AS2 send to " + partner.getName() + " failed", e);
                }
            }
        };
    }

    /** The partner's transfer over ftp, ftps (explicit TLS), sftp, scp or aftp, its relative remote paths taken under its URL's path. */
    public static FileTransfer createTransfer(TradingPartner partner) throws FileTransferException {
        URI url;
        try {
            // A null URL becomes the text "null", which parses as a relative URI with no host.
            url = new URI(String.valueOf(partner.getUrl()).trim());
        } catch (URISyntaxException e) {
            throw new FileTransferException("trading partner " + partner.getName() + ": " + e.getMessage(), e);
        }
        String host = url.getHost();
        // getPort gives -1 when the URL names no port, and getHost gives null when it names no
        // host; both are passed to the factory as they are.
        int port = url.getPort();
        String user = partner.getUsername();
        String password = partner.getPassword();
        // Locale.ROOT keeps the lowercasing independent of the default locale: "SFTP" always
        // becomes "sftp".
        FileTransfer transfer = FileTransfers.forProtocol(String.valueOf(partner.getProtocol()).trim().toLowerCase(Locale.ROOT), host, port, user,
                password, false);
        // A null transfer means the factory knows no client for the protocol.
        if (transfer == null) {
            throw new FileTransferException("trading partner " + partner.getName() + ": no file transfer over " + partner.getProtocol());
        }
        return new PartnerFileTransfer(transfer, url.getPath());
    }

    private static ServiceException missing(String partnerName) {
        return new ServiceException(ErrorCode.OPERATION_NOT_ALLOWED, "no trading partner " + partnerName);
    }
}
