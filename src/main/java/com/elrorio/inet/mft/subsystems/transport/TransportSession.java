/*
 * Reports what a logged-in client does through the gate of its service. The protocol code calls
 * uploadStarting or downloadStarting before a transfer, and either may refuse it. Afterwards it
 * calls the finished or aborted method with the bytes moved. Per-session counts grow only on
 * completed transfers, while the bytes of both completed and aborted ones go to gate.count. A
 * completed upload is then scanned against the domain's data loss prevention rules, and the other
 * methods only publish events.
 */
package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.DlpRulesRequest;
import com.elrorio.inet.mft.events.DlpRuleMatchedEvent;
import com.elrorio.inet.mft.transport.events.DirectoryChangeEvent;
import com.elrorio.inet.mft.transport.events.DirectoryCreateEvent;
import com.elrorio.inet.mft.transport.events.DirectoryDeleteEvent;
import com.elrorio.inet.mft.transport.events.FileDeleteEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadStartedEvent;
import com.elrorio.inet.mft.transport.events.FileRenameEvent;
import com.elrorio.inet.mft.transport.events.FileUploadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.transport.events.FileUploadStartedEvent;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountContext;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.VfsFileSystem;
import com.elrorio.util.IoUtils;
import com.elrorio.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/** A logged-in client of a transport service, the operation context of its account and virtual file system: the events of what it does. */
public class TransportSession extends OperationContext {

    /**
     * Every check, byte count, log line and event of this session goes through this gate.
     */
    private final TransportGate gate;
    private final Connection connection;
    /**
     * Completed transfers of this session, compared with the account's per-session maximum by
     * checkCount; aborted transfers are never counted.
     */
    private int uploads;
    private int downloads;

    /**
     * Package-private, so only code in this package can create a session.
     */
    TransportSession(TransportGate gate, Connection connection, AccountContext context) {
        // The context's account and provider become those of the operation context, from which the
        // account and fileSystem fields come.
        super(context.account, context.provider);
        this.gate = gate;
        this.connection = connection;
    }

    public Account getAccount() {
        return account;
    }

    public VfsFileSystem getFileSystem() {
        return fileSystem;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Refuses an upload of a banned file, past a quota or past the account's uploads a session, else announces it. */
    public void uploadStarting(String path) throws TransportGate.RefusedException {
        // The session limit is checked before the gate's file and quota checks. For example, with
        // a maximum of 3 and three completed uploads, the fourth is refused here.
        checkCount(uploads, getAccount().getMaxUploadsPerSession(), "uploads");
        gate.checkUpload(this, path);
        gate.publish(new FileUploadStartedEvent(path));
    }

    public void uploaded(String path, long bytes) {
        // Counted only here, so an aborted upload leaves the session limit untouched.
        uploads++;
        // The flag true marks the bytes as uploaded in the gate's counting.
        gate.count(this, true, bytes);
        gate.log(getAccount().getLogin() + " uploaded " + path + " (" + bytes + " bytes)");
        gate.publish(new FileUploadEvent(path));
        // The scan runs after the upload event, so the event is published even when the scan
        // fails.
        matchDlpRules(path);
    }

    /** Publishes each of the domain's data loss prevention rules whose pattern the uploaded file's contents match. */
    private void matchDlpRules(String path) {
        try {
            // The file is read lazily, only when the first file-contents rule with a pattern turns
            // up, and is then reused for every later rule. A domain with no such rule never reads
            // the file.
            String contents = null;
            for (DlpRule rule : gate.getServerRegistry().process(new DlpRulesRequest(gate.getDomain().getName())).getRules()) {
                if (rule.getScope() != DlpRule.Scope.FILE_CONTENTS || !TextUtil.hasText(rule.getPattern()))
                    continue;
                if (contents == null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream input = getFileSystem().resolveFile(path).openInputStream(0)) {
                        IoUtils.copy(input, bytes);
                    }
                    // ISO-8859-1 maps each byte to exactly one char, so any bytes decode and
                    // patterns see the bytes one for one. The whole file is held in memory.
                    contents = bytes.toString("ISO-8859-1");
                }
                // find matches anywhere in the contents. The pattern is compiled for each rule on
                // each upload, and an invalid one throws, which the catch below turns into a log
                // line that also skips the remaining rules.
                if (Pattern.compile(rule.getPattern()).matcher(contents).find())
                    gate.publish(new DlpRuleMatchedEvent(rule.getName(), getAccount().getLogin(), path));
            }
        } catch (Exception e) {
            // Any failure is only logged; the upload stays as it is.
            gate.log("data loss prevention rules not checked on " + path + ": " + e);
        }
    }

    public void uploadAborted(String path, long bytes) {
        // An aborted upload's bytes still count toward the gate's totals, but not toward the
        // session's upload limit.
        gate.count(this, true, bytes);
        gate.publish(new FileUploadAbortedEvent(path));
    }

    /** Refuses a download past a quota or past the account's downloads a session, else announces it. */
    public void downloadStarting(String path) throws TransportGate.RefusedException {
        checkCount(downloads, getAccount().getMaxDownloadsPerSession(), "downloads");
        // Unlike uploads, a download checks only the quota, with false marking the direction.
        gate.checkQuota(this, false);
        gate.publish(new FileDownloadStartedEvent(path));
    }

    public void downloaded(String path, long bytes) {
        downloads++;
        gate.count(this, false, bytes);
        gate.log(getAccount().getLogin() + " downloaded " + path + " (" + bytes + " bytes)");
        gate.publish(new FileDownloadEvent(path));
    }

    public void downloadAborted(String path, long bytes) {
        gate.count(this, false, bytes);
        gate.publish(new FileDownloadAbortedEvent(path));
    }

    public void deleted(String path) {
        gate.publish(new FileDeleteEvent(path));
    }

    public void renamed(String from, String to) {
        gate.publish(new FileRenameEvent(from, to));
    }

    public void directoryCreated(String path) {
        gate.publish(new DirectoryCreateEvent(path));
    }

    public void directoryDeleted(String path) {
        gate.publish(new DirectoryDeleteEvent(path));
    }

    public void directoryChanged(String path) {
        gate.publish(new DirectoryChangeEvent(path));
    }

    private static void checkCount(int done, Integer max, String what) throws TransportGate.RefusedException {
        // A null, zero or negative maximum means no limit; with a maximum of 2, the third transfer
        // (done = 2) is refused.
        if (max != null && max > 0 && done >= max)
            throw new TransportGate.RefusedException("no more " + what + " in this session");
    }
}
