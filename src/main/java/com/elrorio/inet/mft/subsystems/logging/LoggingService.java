/*
 * Gives each domain its logging while it runs and serves the domain log file to the rest of the
 * server. A started-domain event creates and starts a DomainLogging, and a stopped event removes
 * and stops it. Log queries get the file's last lines, and test requests check a file folder or
 * send one record through a database or syslog sink. records parses the file back into LogRecords.
 * One FileLog object is shared per file path, in the folder the domain's FileLogServiceDescriptor
 * names, or with default folder and limits when it has none.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.DomainService.DomainNotFoundException;
import com.elrorio.inet.mft.LogQuery;
import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.TestLogServiceRequest;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.inet.mft.management.descriptors.DBLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.FileLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.util.Clock;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

/** The domains' logs: records each running domain's doings in its log services, answers log tails and tests, reads records back. */
public class LoggingService {

    static final Logger LOG = Logger.getLogger(LoggingService.class.getName());
    private static final String DEFAULT_FOLDER = "logs";
    /**
     * 10 shifted left by 20 is 10 × 1,048,576 = 10,485,760 bytes per file before rotation.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 10L << 20;
    private static final int DEFAULT_MAX_FILES = 5;

    private final ServerApplication application;
    final DomainService domainService;
    private final Map<String, DomainLogging> running = new ConcurrentHashMap<String, DomainLogging>();
    private final ConcurrentMap<File, FileLog> fileLogs = new ConcurrentHashMap<File, FileLog>();

    public LoggingService(ServerApplication application, DomainService domainService) {
        this.application = application;
        this.domainService = domainService;
    }

    public void handleDomainStartedEvent(DomainStartedEvent event, EventRegistry source) throws ServiceException {
        DomainLogging logging = new DomainLogging(this, domainService.domainFor(event.getDomainName()));
        running.put(event.getDomainName(), logging);
        logging.start();
    }

    public void handleDomainStoppedEvent(DomainStoppedEvent event, EventRegistry source) {
        // A domain that never started, or a second stop event, leaves nothing to remove and is
        // ignored.
        DomainLogging logging = running.remove(event.getDomainName());
        if (logging != null)
            logging.stop();
    }

    public boolean handleLogQuery(LogQuery query, EventRegistry source) throws ServiceException, IOException {
        StringBuilder log = new StringBuilder();
        for (String line : fileLog(query.getDomainName()).tail(query.getSize()))
            log.append(line).append('\n');
        query.setLog(log.toString());
        return true;
    }

    public boolean handleTestLogServiceRequest(TestLogServiceRequest request, EventRegistry source) throws Exception {
        ServiceDescriptor descriptor = request.getDescriptor();
        if (descriptor instanceof FileLogServiceDescriptor) {
            File folder = folderOf((FileLogServiceDescriptor) descriptor);
            try {
                // The folder counts as writable only if it exists or can be made, and a temporary
                // file can be created in it and deleted again.
                if ((folder.isDirectory() || folder.mkdirs()) && File.createTempFile("test", ".log", folder).delete())
                    return true;
            } catch (IOException e) {
                throw new IOException("cannot write to " + folder, e);
            }
            throw new IOException("cannot write to " + folder);
        }
        LogSink sink = open(descriptor);
        if (sink == null)
            throw new IllegalArgumentException("not a log service: " + descriptor);
        try {
            LogRecord record = new LogRecord(Clock.currentTimeMillis(), null, null, LogRecord.Kind.OTHER, null, "log service test", 0, false);
            // The test record has no domain, so a syslog sender writes "-" as its app name.
            sink.write(null, record, LogLines.format(record));
        } finally {
            // The sink is closed in finally, whether or not the write fails.
            sink.close();
        }
        return true;
    }

    /** The domain's log records, oldest first, read from its log file and the rotated ones. */
    public List<LogRecord> records(String domainName) throws DomainNotFoundException, IOException {
        List<LogRecord> records = new ArrayList<LogRecord>();
        for (String line : fileLog(domainName).lines()) {
            LogRecord record = LogLines.parse(line);
            // Lines that parse cannot read are skipped instead of failing the whole read.
            if (record != null)
                records.add(record);
        }
        return records;
    }

    File append(String domainName, FileLogServiceDescriptor descriptor, String line) throws IOException {
        // A null descriptor, meaning a domain without a file log service, gets the default 10 MiB
        // size and 5 kept files.
        return fileLog(domainName, descriptor).append(line, descriptor == null ? DEFAULT_MAX_FILE_SIZE : descriptor.getMaxFileSize(),
                descriptor == null ? DEFAULT_MAX_FILES : descriptor.getMaxFiles());
    }

    static LogSink open(ServiceDescriptor descriptor) throws Exception {
        if (descriptor instanceof DBLogServiceDescriptor)
            return new DatabaseLog((DBLogServiceDescriptor) descriptor);
        if (descriptor instanceof SyslogServiceDescriptor)
            return new SyslogSender((SyslogServiceDescriptor) descriptor);
        return null;
    }

    private FileLog fileLog(String domainName) throws DomainNotFoundException {
        return fileLog(domainName, domainService.descriptorFor(domainName).findServiceDescriptor(FileLogServiceDescriptor.class));
    }

    private FileLog fileLog(String domainName, FileLogServiceDescriptor descriptor) {
        File file = new File(folderOf(descriptor), FileLog.fileName(domainName) + ".log");
        // putIfAbsent followed by get makes every caller for the same path use the same FileLog,
        // whose synchronized append and tail then take turns on that file. The spare FileLog made
        // when one already exists is dropped.
        fileLogs.putIfAbsent(file, new FileLog(file));
        return fileLogs.get(file);
    }

    private File folderOf(FileLogServiceDescriptor descriptor) {
        File folder = new File(descriptor == null || !TextUtil.hasText(descriptor.getFolder()) ? DEFAULT_FOLDER : descriptor.getFolder());
        // A relative folder, including the default "logs", is resolved against the folder holding
        // the configuration file, not the working directory.
        return folder.isAbsolute() ? folder : new File(application.getConfigurationFile().getParentFile(), folder.getPath());
    }
}
