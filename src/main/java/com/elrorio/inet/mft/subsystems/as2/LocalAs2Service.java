/*
 * Runs AS2 exchanges for several domains. send and resendMessage hand an outgoing record to
 * transmit, which wraps the file as a MIME part, signs and encrypts it with the partner's keys,
 * posts it, and reads a synchronous receipt from the answer. An embedded Jetty server passes POSTs
 * under /as2/ to receive. receive decrypts and verifies an incoming message, stores its file under
 * folder/domain/partner, and returns a receipt either in the response or by an asynchronous post
 * on the executor. Records are kept per domain in a map that is loaded lazily from a file and
 * written back by save after each change. start must run before getPort or endpoint.
 */
package com.elrorio.inet.mft.subsystems.as2;

import com.elrorio.inet.as2.protocol.EncryptionAlgorithm;
import com.elrorio.inet.as2.protocol.SignatureAlgorithm;
import com.elrorio.inet.as2.protocol.messages.EncryptionStatus;
import com.elrorio.inet.as2.protocol.messages.SignatureStatus;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.events.AS2ReceiptReceivedEvent;
import com.elrorio.inet.mft.events.AS2ReceiptSentEvent;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.subsystems.as2.SmimeCodec.Part;
import com.elrorio.inet.mime.MimeMessage;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.keystore.CertificateEntry;
import com.elrorio.util.keystore.KeyPairRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** Sends files to AS2 trading partners, receives AS2 messages and receipts on an HTTP endpoint, and keeps each domain's message records. */
public class LocalAs2Service implements As2Service {

    private static final Logger LOG = Logger.getLogger(LocalAs2Service.class.getName());
    /**
     * Disposition prefix of every receipt this service issues. When decryption or verification
     * fails, receive appends "/error: " and the error name to it.
     */
    private static final String PROCESSED = "automatic-action/MDN-sent-automatically; processed";
    /**
     * File name under folder/domain in which each domain's whole record map is serialized.
     */
    private static final String RECORDS = "messages.dat";

    private final EventRegistry registry;
    private final DomainService domainService;
    private final File folder;
    private final String host;
    private final int port;
    /**
     * Maps a domain name to that domain's records, keyed by record id (a UUID) rather than the AS2
     * Message-ID. The inner maps are LinkedHashMaps, so listings keep insertion order across saves
     * and loads.
     */
    private final Map<String, Map<String, AS2MessageRecord>> records = new HashMap<String, Map<String, AS2MessageRecord>>();
    /**
     * Runs asynchronous receipt posts off the request thread. stop uses shutdownNow, so queued
     * receipt posts that have not started are dropped.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Assigned only after start succeeds. It stays null before that, and stop checks for null.
     */
    private Server server;

    public LocalAs2Service(EventRegistry registry, DomainService domainService, File folder, String host, int port) {
        this.registry = registry;
        this.domainService = domainService;
        this.folder = folder;
        this.host = host;
        this.port = port;
    }

    public synchronized void start() throws Exception {
        Server server = new Server(new InetSocketAddress(host, port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new Endpoint()), "/as2/*");
        server.setHandler(context);
        server.start();
        this.server = server;
    }

    public synchronized void stop() throws Exception {
        // The executor is shut down before the server stops, so asynchronous receipts are
        // interrupted or dropped as well.
        executor.shutdownNow();
        if (server != null)
            server.stop();
    }

    public int getPort() {
        // Reports the port actually bound by the first connector, not the configured one. It fails
        // with a NullPointerException if start has not run.
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    private String endpoint(String domainName) {
        return "http://" + host + ":" + getPort() + "/as2/" + domainName;
    }

    public synchronized List<AS2MessageInfo> messageInfos(String domainName) throws Exception {
        // Returns a snapshot of AS2MessageInfo views in insertion order. The first call for a
        // domain loads its records from disk.
        List<AS2MessageInfo> infos = new ArrayList<AS2MessageInfo>();
        for (AS2MessageRecord record : records(domainName).values())
            infos.add(new AS2MessageInfo(record));
        return infos;
    }

    public synchronized AS2MessageRecord message(String domainName, String messageId) throws Exception {
        // Looks records up by record id, the value send returns, not by Message-ID. Returns null
        // when the id is absent.
        return records(domainName).get(messageId);
    }

    public synchronized void deleteMessages(String domainName, String... messageIds) throws Exception {
        // Unknown ids are ignored by remove. The domain file is rewritten once, after all
        // removals.
        for (String id : messageIds)
            records(domainName).remove(id);
        save(domainName);
    }

    public void resendMessage(String domainName, String messageId) throws Exception {
        // Reuses the same record, Message-ID and stored absolute path, so the new attempt
        // overwrites the earlier status, MIC and disposition. Incoming records and unknown ids are
        // rejected.
        AS2MessageRecord record = message(domainName, messageId);
        if (record == null || record.getType() != AS2MessageInfo.Type.OUTGOING)
            throw new IllegalArgumentException("no sent AS2 message " + messageId);
        TradingPartner partner = null;
        // The partner is matched by name. If several partners share the name, the last one wins.
        for (TradingPartner candidate : partners(domainName)) {
            if (candidate.getName().equals(record.getPartnerName()))
                partner = candidate;
        }
        if (partner == null)
            throw new IllegalArgumentException("no trading partner " + record.getPartnerName());
        transmit(domainName, partner, record, new File(record.getFile()));
    }

    public String send(String domainName, TradingPartner partner, File file) throws Exception {
        // The record id and the Message-ID each use a fresh UUID. The Message-ID takes the form
        // <uuid@as2-sender>.
        AS2MessageRecord record = new AS2MessageRecord(UUID.randomUUID().toString(), AS2MessageInfo.Type.OUTGOING, partner.getName(),
                "<" + UUID.randomUUID() + "@" + partner.getAs2Sender() + ">");
        record.setFile(file.getName(), file.getAbsolutePath());
        // The record is registered before transmitting, so it shows up in listings while the post
        // is in flight.
        synchronized (this) {
            records(domainName).put(record.getId(), record);
        }
        // transmit runs on the calling thread and records failures instead of throwing them. The
        // id is therefore returned even when sending failed.
        transmit(domainName, partner, record, file);
        return record.getId();
    }

    protected TradingPartner[] partners(String domainName) throws Exception {
        TradingPartnerServiceDescriptor descriptor = domainService.descriptorFor(domainName).findServiceDescriptor(TradingPartnerServiceDescriptor.class);
        // A domain without a TradingPartnerServiceDescriptor, or without partners, yields an empty
        // array, so the lookup loops simply find no match.
        return descriptor == null || descriptor.getPartners() == null ? new TradingPartner[0] : descriptor.getPartners();
    }

    protected Keys keys() throws Exception {
        // Queries the registry on every call, so key store changes apply to the next message.
        return registry.process(new KeysQuery()).keys();
    }

    /**
     * Builds, secures and posts one message, then updates the record. Any exception marks the
     * record FAILED with the exception's message and is logged. The domain file is saved in both
     * cases.
     */
    private void transmit(String domainName, TradingPartner partner, AS2MessageRecord record, File file) {
        try {
            Keys keys = keys();
            // plain means neither signing nor encryption is configured. In that case the entity
            // has no Content-Transfer-Encoding line.
            boolean plain = partner.getSigningKeyProvider() == null && partner.getEncryptionKeyProvider() == null;
            Part part = new Part("application/octet-stream", (plain ? "" : "Content-Transfer-Encoding: binary\r\n")     // the MIC is of what is posted
                    + "Content-Disposition: attachment; filename=\"" + file.getName() + "\"\r\n", Files.readAllBytes(file.toPath()));
            // One algorithm name drives both the MIC digest and the signature. For example,
            // SHA256withRSA gives a MIC of the form "base64digest, sha-256".
            String algorithm = signatureAlgorithm(partner);
            record.setMic(SmimeCodec.mic(part.entity(), algorithm));
            record.setSignatureStatus(SignatureStatus.NONE);
            record.setEncryptionStatus(EncryptionStatus.NONE);
            // Signing wraps the part in multipart/signed, using the first certificate of the
            // server key pair the signing provider names. keyPair throws if no such pair exists.
            if (partner.getSigningKeyProvider() != null) {
                KeyPairRecord pair = keyPair(keys, partner.getSigningKeyProvider());
                part = SmimeCodec.sign(part, pair.getPrivate(), (X509Certificate) pair.getCertificates()[0], algorithm);
                record.setSignatureAlgorithm(algorithm);
                record.setSignatureStatus(SignatureStatus.SIGNED);
            }
            if (partner.getEncryptionKeyProvider() != null) {
                // The partner's configured OID is used only if EncryptionAlgorithm recognizes it.
                // Otherwise the AES128 OID is used.
                String oid = EncryptionAlgorithm.forOid(partner.getEncryptionAlgorithm()) != null ? partner.getEncryptionAlgorithm() : EncryptionAlgorithm.AES128.oid;
                // Encryption uses the host certificate named by the alias of the encryption key
                // provider. A missing certificate fails the whole send.
                X509Certificate certificate = certificate(keys, partner);
                if (certificate == null)
                    throw new IOException("no host certificate " + alias(partner.getEncryptionKeyProvider()) + " to encrypt for " + partner.getName());
                part = SmimeCodec.encrypt(part, certificate, oid);
                record.setEncryptionAlgorithm(oid);
                record.setEncryptionStatus(EncryptionStatus.ENCRYPTED);
            }
            // A null receipt type is treated as NONE, so no receipt headers are sent.
            ReceiptType receipt = partner.getAs2ReceiptType() == null ? ReceiptType.NONE : partner.getAs2ReceiptType();
            Map<String, String> headers = new LinkedHashMap<String, String>();
            if (receipt != ReceiptType.NONE) {
                headers.put("Disposition-Notification-To", partner.getAs2Sender());
                // The requested micalg is the MIC's text after its comma. For example, the MIC
                // "q1w2==, sha-256" makes the header end in "sha-256". A Base64 digest never
                // contains a comma, so the split is unambiguous.
                headers.put("Disposition-Notification-Options", "signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, "
                        + record.getMic().substring(record.getMic().indexOf(',') + 1).trim());
            }
            // post sends only the part's body. For a message that is neither signed nor encrypted,
            // the file name would otherwise not reach the receiver, so it is added as an HTTP
            // header.
            if (record.getSignatureStatus() == SignatureStatus.NONE && record.getEncryptionStatus() == EncryptionStatus.NONE)
                headers.put("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            // Asynchronous receipts are requested at this domain's /mdn path. The record stays
            // PENDING until readReceipt finds it by Original-Message-ID.
            if (receipt == ReceiptType.ASYNCHRONOUS) {
                headers.put("Receipt-Delivery-Option", endpoint(domainName) + "/mdn");
                record.setDisposition(MessageStatus.PENDING, null);        // before the post: the receipt may come before its answer
            }
            // The timeout is the larger of the connection and receipt-wait timeouts, in seconds.
            // If it is zero or negative, post falls back to 60 seconds.
            Part answer = post(partner.getUrl(), partner.getAs2Sender(), partner.getAs2Recipient(), record.getMessageId(), headers, part,
                    Math.max(partner.getConnectionTimeout(), partner.getAs2ReceiptAwaitingTimeout()));
            // A synchronous receipt is the HTTP answer itself. With NONE, any 2xx answer counts as
            // SENT. With ASYNCHRONOUS the record is left PENDING.
            if (receipt == ReceiptType.SYNCHRONOUS)
                readReceipt(domainName, partner, record, keys, answer);
            else if (receipt == ReceiptType.NONE)
                record.setDisposition(MessageStatus.SENT, null);
        } catch (Exception e) {
            // String.valueOf stores the text "null" when the exception has no message, rather than
            // a null disposition text.
            record.setDisposition(MessageStatus.FAILED, String.valueOf(e.getMessage()));
            LOG.log(Level.WARNING, "AS2 message " + record.getMessageId() + " to " + partner.getName() + " failed", e);
        }
        save(domainName);
    }

    /**
     * Reads an MDN, marks the outgoing record SENT or FAILED, saves the domain and publishes
     * AS2ReceiptReceivedEvent. Without a record, which is the asynchronous case, the record is
     * looked up by Original-Message-ID, and an unmatched receipt throws.
     */
    private void readReceipt(String domainName, TradingPartner partner, AS2MessageRecord record, Keys keys, Part receipt) throws Exception {
        // A signed receipt is checked against the partner's host certificate and then unwrapped.
        // When that certificate is missing, verify returns the content without checking it.
        if (receipt.is("multipart/signed"))
            receipt = SmimeCodec.parse(SmimeCodec.verify(receipt, certificate(keys, partner)));
        Map<String, String> fields = new HashMap<String, String>();
        // Only message/disposition-notification subparts are read. Each line is split at its first
        // colon into a lower-cased name and a value, so a repeated field keeps its last value.
        Enumeration<MimeMessage> parts = MimeMessage.parse(receipt.entity()).getParts();
        while (parts.hasMoreElements()) {
            MimeMessage part = parts.nextElement();
            if (String.valueOf(part.getHeaderValue(MimeMessage.CONTENT_TYPE)).toLowerCase().startsWith("message/disposition-notification")) {
                for (String line : new String(part.getBody(), SmimeCodec.LATIN1).split("\r?\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0)
                        fields.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
        }
        if (record == null) {
            for (AS2MessageRecord candidate : records(domainName).values()) {
                if (candidate.getMessageId().equals(fields.get("original-message-id")))
                    record = candidate;
            }
            if (record == null)
                throw new IllegalArgumentException("receipt of no message sent: " + fields.get("original-message-id"));
        }
        String disposition = fields.get("disposition");
        String mic = fields.get("received-content-mic");
        // The receipt counts as processed only when a disposition exists that contains neither
        // /error nor /failure, and, if both MICs are present, they match ignoring spaces and case.
        // For example, "automatic-action/MDN-sent-automatically; processed" with a matching MIC
        // gives SENT, and a missing Disposition field gives FAILED.
        boolean processed = disposition != null && !disposition.contains("/error") && !disposition.contains("/failure")
                && (mic == null || record.getMic() == null || mic.replace(" ", "").equalsIgnoreCase(record.getMic().replace(" ", "")));
        record.setDisposition(processed ? MessageStatus.SENT : MessageStatus.FAILED, disposition);
        save(domainName);
        publish(domainName, new AS2ReceiptReceivedEvent(partner.getName(), record.getMessageId(), disposition));
    }

    private void publish(String domainName, Object event) {
        // Failures to look up the domain or to publish are logged and swallowed, so they never
        // reach the caller.
        try {
            domainService.domainFor(domainName).publish(event);
        } catch (Exception e) {
            LOG.log(Level.WARNING, event.getClass().getSimpleName() + " of " + domainName, e);
        }
    }

    /**
     * Handles one POST. It identifies the partner and sends /mdn requests to readReceipt.
     * Otherwise it unpacks the message, stores its file and record, and returns any requested
     * receipt either in this response or by posting it to Receipt-Delivery-Option.
     */
    private void receive(final String domainName, HttpServletRequest request, HttpServletResponse response) throws Exception {
        final String from = request.getHeader("AS2-From");
        final String to = request.getHeader("AS2-To");
        TradingPartner partner = null;
        // AS2-From is compared with each partner's As2Recipient, and the last match wins. A
        // missing or unknown AS2-From gets a 403 and nothing is stored.
        for (TradingPartner candidate : partners(domainName)) {
            if (from != null && from.equals(candidate.getAs2Recipient()))
                partner = candidate;
        }
        if (partner == null) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "unknown AS2-From " + from);
            return;
        }
        Keys keys = keys();
        String disposition = request.getHeader("Content-Disposition");
        // The request body is wrapped with its HTTP Content-Type and any Content-Disposition
        // header. This lets a plain message keep the file name that its sender put in the HTTP
        // headers.
        Part part = new Part(request.getContentType(), disposition == null ? "" : "Content-Disposition: " + disposition + "\r\n",
                read(request.getInputStream()));
        // An asynchronous receipt creates no record and writes nothing to the response, so the
        // sender gets the servlet default 200 with an empty body.
        if (request.getPathInfo().endsWith("/mdn")) {
            readReceipt(domainName, partner, null, keys, part);
            return;
        }
        AS2MessageRecord record = new AS2MessageRecord(UUID.randomUUID().toString(), AS2MessageInfo.Type.INCOMING, partner.getName(),
                request.getHeader("Message-ID"));
        String options = request.getHeader("Disposition-Notification-Options");
        // micalg is the first token after the comma that follows signed-receipt-micalg. For
        // example, "signed-receipt-protocol=optional, pkcs7-signature;
        // signed-receipt-micalg=optional, sha-256" gives "sha-256". If the option is absent, the
        // partner's signature algorithm is used.
        String micalg = options == null || !options.contains("signed-receipt-micalg") ? signatureAlgorithm(partner)
                : options.substring(options.indexOf(',', options.indexOf("signed-receipt-micalg")) + 1).split("[,;]")[0].trim();
        String error = null;
        byte[] content = part.entity();
        // Encrypted content is tried against every server key pair. If none fits, the record gets
        // decryption-failed, and part becomes null so the signature step is skipped.
        if (part.is("application/pkcs7-mime")) {
            content = decrypt(keys, part);
            record.setEncryptionStatus(content == null ? EncryptionStatus.FAILED : EncryptionStatus.DECRYPTED);
            error = content == null ? "decryption-failed" : null;
            part = content == null ? null : SmimeCodec.parse(content);
        }
        // Verification needs the partner's host certificate. Both a missing certificate and a bad
        // signature give authentication-failed, and no file is written.
        if (part != null && part.is("multipart/signed")) {
            try {
                X509Certificate certificate = certificate(keys, partner);
                if (certificate == null)
                    throw new IOException("no certificate of " + partner.getName());
                content = SmimeCodec.verify(part, certificate);
                record.setSignatureStatus(SignatureStatus.VERIFIED);
            } catch (Exception e) {
                record.setSignatureStatus(SignatureStatus.FAILED);
                error = "authentication-failed";
            }
        }
        // Only a message without errors gets a MIC and a stored file. The MIC is taken over the
        // unwrapped entity, headers included, using the micalg derived above.
        if (error == null) {
            record.setMic(SmimeCodec.mic(content, micalg));
            MimeMessage message = MimeMessage.parse(content);
            // getName keeps only the last path component of the sender's file name, so the file
            // lands directly in folder/domain/partner. A message without a name is stored as
            // <record-id>.dat, and an existing file with the same name is overwritten.
            String name = message.getFileName() == null ? record.getId() + ".dat" : new File(message.getFileName()).getName();
            File target = new File(new File(new File(folder, domainName), partner.getName()), name);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), message.getBody());
            record.setFile(name, target.getAbsolutePath());
        }
        // For example, a decryption failure gives status FAILED and the disposition
        // "automatic-action/MDN-sent-automatically; processed/error: decryption-failed".
        record.setDisposition(error == null ? MessageStatus.RECEIVED : MessageStatus.FAILED, PROCESSED + (error == null ? "" : "/error: " + error));
        // Failed messages are stored too, under the same lock that save takes, so they appear in
        // listings alongside successful ones.
        synchronized (this) {
            records(domainName).put(record.getId(), record);
            save(domainName);
        }
        // Without Disposition-Notification-To no receipt is built and the response stays empty.
        if (request.getHeader("Disposition-Notification-To") == null)
            return;
        // The receipt and its event are built once, before choosing the delivery path, so both
        // paths deliver the same content.
        final Part mdn = receipt(keys, partner, record, options, to);
        final String url = request.getHeader("Receipt-Delivery-Option");
        final TradingPartner sender = partner;
        final AS2ReceiptSentEvent sent = new AS2ReceiptSentEvent(partner.getName(), record.getMessageId(), record.getDisposition());
        // In the asynchronous case the receipt is posted on the executor with AS2-From and AS2-To
        // swapped, and the response returns empty at once. A failed post is only logged, and no
        // event is published for it.
        if (url != null) {
            executor.submit(new Runnable() {
                public void run() {
                    try {
                        post(url, to, from, "<" + UUID.randomUUID() + "@" + to + ">", new HashMap<String, String>(), mdn, sender.getConnectionTimeout());
                        publish(domainName, sent);
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "AS2 receipt to " + url + " failed", e);
                    }
                }
            });
            return;
        }
        // In the synchronous case the receipt becomes the body of this response, with the
        // request's AS2-From and AS2-To reversed.
        response.setHeader("AS2-Version", "1.2");
        response.setHeader("AS2-From", to);
        response.setHeader("AS2-To", from);
        response.setHeader("Message-ID", "<" + UUID.randomUUID() + "@" + to + ">");
        response.setContentType(mdn.contentType);
        response.getOutputStream().write(mdn.body);
        publish(domainName, sent);
    }

    /**
     * Builds the MDN as multipart/report, made of a short text part and the
     * disposition-notification fields. Received-Content-MIC is omitted when no MIC was computed.
     * The MDN is signed only if the sender asked for pkcs7-signature and this partner has a
     * signing key provider.
     */
    private Part receipt(Keys keys, TradingPartner partner, AS2MessageRecord record, String options, String recipient) throws Exception {
        String fields = "Reporting-UA: MFT AS2\r\nOriginal-Recipient: rfc822; " + recipient + "\r\nFinal-Recipient: rfc822; " + recipient
                + "\r\nOriginal-Message-ID: " + record.getMessageId() + "\r\n"
                + (record.getMic() == null ? "" : "Received-Content-MIC: " + record.getMic() + "\r\n") + "Disposition: " + record.getDisposition() + "\r\n";
        Part mdn = SmimeCodec.multipart("multipart/report; report-type=disposition-notification",
                new Part("text/plain", "", ("AS2 message " + record.getMessageId() + ": " + record.getStatus() + "\r\n").getBytes(SmimeCodec.LATIN1)),
                new Part("message/disposition-notification", "Content-Transfer-Encoding: 7bit\r\n", fields.getBytes(SmimeCodec.LATIN1)));
        if (options != null && options.contains("pkcs7-signature") && partner.getSigningKeyProvider() != null) {
            KeyPairRecord pair = keyPair(keys, partner.getSigningKeyProvider());
            mdn = SmimeCodec.sign(mdn, pair.getPrivate(), (X509Certificate) pair.getCertificates()[0], signatureAlgorithm(partner));
        }
        return mdn;
    }

    private static byte[] decrypt(Keys keys, Part part) {
        // Tries each server key pair in the order getAliases returns. Pairs without certificates
        // are skipped, and exceptions are logged at FINE. Null means no pair decrypted the
        // content.
        for (String alias : keys.getServerKeyPairs().getAliases()) {
            KeyPairRecord pair = keys.getServerKeyPairs().get(alias);
            try {
                byte[] content = pair.getCertificates().length == 0 ? null
                        : SmimeCodec.decrypt(part, pair.getPrivate(), (X509Certificate) pair.getCertificates()[0]);
                if (content != null)
                    return content;
            } catch (Exception e) {
                LOG.log(Level.FINE, "not decrypted with " + alias, e);
            }
        }
        return null;
    }

    private static Part post(String url, String from, String to, String messageId, Map<String, String> headers, Part part, int timeout)
            throws IOException {
        // The timeout is in seconds and applies to both connecting and reading. The extra headers
        // are set after the AS2 headers, so a header with the same name replaces the earlier
        // value.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout((timeout > 0 ? timeout : 60) * 1000);
        connection.setReadTimeout((timeout > 0 ? timeout : 60) * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("AS2-Version", "1.2");
        connection.setRequestProperty("AS2-From", from);
        connection.setRequestProperty("AS2-To", to);
        connection.setRequestProperty("Message-ID", messageId);
        connection.setRequestProperty("Mime-Version", "1.0");
        connection.setRequestProperty("Content-Type", part.contentType);
        for (Map.Entry<String, String> header : headers.entrySet())
            connection.setRequestProperty(header.getKey(), header.getValue());
        OutputStream out = connection.getOutputStream();
        out.write(part.body);
        out.close();
        int code = connection.getResponseCode();
        // Only 200 to 299 pass. For example, 202 is accepted, while 302 or 500 throws IOException
        // before the body is read.
        if (code / 100 != 2)
            throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " from " + url);
        // A response without a content type becomes the text "null", so the Part's content type is
        // never null.
        Part answer = new Part(String.valueOf(connection.getContentType()), "", read(connection.getInputStream()));
        connection.disconnect();
        return answer;
    }

    private static String signatureAlgorithm(TradingPartner partner) {
        // When forName returns null for the partner's algorithm name, SHA256_RSA is used.
        SignatureAlgorithm algorithm = SignatureAlgorithm.forName(String.valueOf(partner.getSignatureAlgorithm()));
        return (algorithm == null ? SignatureAlgorithm.SHA256_RSA : algorithm).name;
    }

    private static KeyPairRecord keyPair(Keys keys, KeyProvider provider) throws IOException {
        // Only a ServerKeyProvider's alias is resolved against the server key pairs. Any other
        // provider type, an unknown alias, or a pair without certificates throws.
        KeyPairRecord pair = provider instanceof ServerKeyProvider ? keys.getServerKeyPairs().get(((ServerKeyProvider) provider).getKeyAlias()) : null;
        if (pair == null || pair.getCertificates().length == 0)
            throw new IOException("no server key pair with a certificate for the signature");
        return pair;
    }

    /** The partner's certificate: the host certificate its encryption key provider names, else null. */
    private static X509Certificate certificate(Keys keys, TradingPartner partner) {
        String alias = alias(partner.getEncryptionKeyProvider());
        CertificateEntry entry = alias == null ? null : keys.getHostCertificates().get(alias);
        return entry == null ? null : (X509Certificate) entry.getCertificate();
    }

    private static String alias(KeyProvider provider) {
        // Returns null for any provider that is not a ServerKeyProvider. certificate treats that
        // null as having no certificate.
        return provider instanceof ServerKeyProvider ? ((ServerKeyProvider) provider).getKeyAlias() : null;
    }

    private static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1, then closes the stream.
        for (int n = input.read(buffer); n >= 0; n = input.read(buffer))
            out.write(buffer, 0, n);
        input.close();
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private Map<String, AS2MessageRecord> records(String domainName) {
        Map<String, AS2MessageRecord> domainRecords = records.get(domainName);
        if (domainRecords == null) {
            domainRecords = new LinkedHashMap<String, AS2MessageRecord>();
            File file = new File(new File(folder, domainName), RECORDS);
            if (file.isFile()) {
                try {
                    ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
                    try {
                        domainRecords.putAll((Map<String, AS2MessageRecord>) input.readObject());
                    } finally {
                        input.close();
                    }
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "AS2 messages of " + domainName + " not read", e);
                }
            }
            records.put(domainName, domainRecords);
        }
        return domainRecords;
    }

    /**
     * Rewrites the whole file with a LinkedHashMap copy of the domain's records, keeping the type
     * and order that records reads back. A write failure is only logged, and the records in memory
     * remain.
     */
    private synchronized void save(String domainName) {
        File file = new File(new File(folder, domainName), RECORDS);
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file));
            try {
                output.writeObject(new LinkedHashMap<String, AS2MessageRecord>(records(domainName)));
            } finally {
                output.close();
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "AS2 messages of " + domainName + " not saved", e);
        }
    }

    /** The HTTP endpoint: POST /as2/{domain} takes messages, POST /as2/{domain}/mdn asynchronous receipts. */
    private class Endpoint extends HttpServlet {

        /**
         * The domain is the path after /as2/ with a trailing /mdn removed, so /acme/mdn gives
         * acme. receive still sees the full path to recognize receipts. Any exception becomes a
         * 500 carrying the exception's message.
         */
        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String path = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
            String domainName = path.endsWith("/mdn") ? path.substring(0, path.length() - 4) : path;
            try {
                receive(domainName, request, response);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "AS2 message to " + domainName + " not taken", e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }
}
