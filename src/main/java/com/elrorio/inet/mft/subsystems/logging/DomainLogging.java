/*
 * Records one domain's events and log lines in up to three places: a database sink, a syslog sink
 * and the service's file log, taken from the domain's current descriptor. Start registers for each
 * event class in the table and attaches itself to the domain log, and stop undoes both and closes
 * the sinks. Events become records through their EventType, while log lines become plain records.
 * Every record is written under this object's lock, and the rotation and update events are
 * published after the lock is released. Sinks are opened lazily and reopened when their descriptor
 * object changes.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainLog;
import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.LogRecord.Kind;
import com.elrorio.inet.mft.common.ExternalFileDownloadEvent;
import com.elrorio.inet.mft.common.ExternalFileUploadEvent;
import com.elrorio.inet.mft.common.LogRotatedEvent;
import com.elrorio.inet.mft.common.LogUpdatedEvent;
import com.elrorio.inet.mft.management.descriptors.DBLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.FileLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.inet.mft.transport.events.EmailFileRetrievedEvent;
import com.elrorio.inet.mft.transport.events.EmailFileSentEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadEvent;
import com.elrorio.inet.mft.transport.events.FileUploadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.transport.events.ServiceStartEvent;
import com.elrorio.inet.mft.transport.events.ServiceStopEvent;
import com.elrorio.inet.mft.transport.events.UserDisconnectEvent;
import com.elrorio.inet.mft.transport.events.UserLoginEvent;
import com.elrorio.inet.mft.transport.events.UserLogoutEvent;
import com.elrorio.inet.mft.transport.events.UserSessionEvent;
import com.elrorio.inet.mft.workflow.TriggerErrorEvent;
import com.elrorio.util.Clock;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.reflection.ObjectProperty;

import java.io.File;
import java.util.logging.Level;

/** The log of one running domain: records its events and domain log lines in its log services and announces event records. */
class DomainLogging implements DomainLog.Listener {

    /**
     * HandleEvent takes the first entry whose class matches, so order matters where the classes
     * are related. The two flags are path-as-text and error; for example, both aborted transfers
     * log their path and are marked as errors.
     */
    private static final EventType[] EVENT_TYPES = {
            new EventType(UserLoginEvent.class, Kind.CONNECT, "login", false, false),
            new EventType(UserLogoutEvent.class, Kind.OTHER, "logout", false, false),
            new EventType(UserDisconnectEvent.class, Kind.OTHER, "disconnect", false, false),
            new EventType(ServiceStartEvent.class, Kind.OTHER, "service started", false, false),
            new EventType(ServiceStopEvent.class, Kind.OTHER, "service stopped", false, false),
            new EventType(FileUploadEvent.class, Kind.UPLOAD, "upload", true, false),
            new EventType(FileDownloadEvent.class, Kind.DOWNLOAD, "download", true, false),
            new EventType(ExternalFileUploadEvent.class, Kind.EXTERNAL_UPLOAD, "external upload", true, false),
            new EventType(ExternalFileDownloadEvent.class, Kind.EXTERNAL_DOWNLOAD, "external download", true, false),
            new EventType(EmailFileSentEvent.class, Kind.ATTACHMENT_SENT, "attachment sent", true, false),
            new EventType(EmailFileRetrievedEvent.class, Kind.ATTACHMENT_RECEIVED, "attachment retrieved", true, false),
            new EventType(FileUploadAbortedEvent.class, Kind.OTHER, "upload aborted", true, true),
            new EventType(FileDownloadAbortedEvent.class, Kind.OTHER, "download aborted", true, true),
            new EventType(TriggerErrorEvent.class, Kind.OTHER, "trigger error", false, true)};

    private final LoggingService service;
    private final Domain domain;
    /**
     * Slot 0 holds the database sink and slot 1 the syslog sink. Each sink sits beside the
     * descriptor it was opened from, so a change can be spotted by identity.
     */
    private final ServiceDescriptor[] sinkDescriptors = new ServiceDescriptor[2];
    private final LogSink[] sinks = new LogSink[2];

    DomainLogging(LoggingService service, Domain domain) {
        this.service = service;
        this.domain = domain;
    }

    /**
     * A "domain started" record is written and announced after the registrations. It goes through
     * the same path as any event.
     */
    void start() {
        for (EventType type : EVENT_TYPES)
            domain.register(this, type.type);
        domain.getLog().setListener(this);
        record(new LogRecord(Clock.currentTimeMillis(), null, null, Kind.OTHER, "domain started", "domain started", 0, false), true);
    }

    /**
     * The domain log is detached and the events unregistered before the sinks are closed. Closing
     * happens under the lock, so it never overlaps a write in record.
     */
    void stop() {
        domain.getLog().setListener(null);
        for (EventType type : EVENT_TYPES)
            domain.unregister(this, type.type);
        synchronized (this) {
            for (int i = 0; i < sinks.length; i++)
                close(i);
        }
    }

    /**
     * An event of no listed class is ignored. A failure while building or recording is logged, so
     * it does not reach the event source.
     */
    public void handleEvent(Object event, EventRegistry source) {
        for (EventType type : EVENT_TYPES) {
            if (type.type.isInstance(event)) {
                try {
                    record(type.recordOf(event), true);
                } catch (Exception e) {
                    LoggingService.LOG.log(Level.WARNING, domain.getName() + ": " + event + " not recorded", e);
                }
                return;
            }
        }
    }

    /**
     * Domain log lines carry no status and are not announced, so they produce no LogUpdatedEvent.
     */
    public void logged(String message) {
        record(new LogRecord(Clock.currentTimeMillis(), null, null, Kind.OTHER, null, message, 0, false), false);
    }

    /**
     * The descriptor is looked up again for every record, so settings changes take effect on the
     * next record. If the lookup throws, nothing is written, but the record is still announced.
     */
    private void record(LogRecord record, boolean announce) {
        String line = LogLines.format(record);
        File rotated = null;
        synchronized (this) {
            try {
                DomainDescriptor descriptor = service.domainService.descriptorFor(domain.getName());
                // FindServiceDescriptor yields null when the service is not configured. Write then
                // closes that slot.
                write(0, descriptor.findServiceDescriptor(DBLogServiceDescriptor.class), record, line);
                write(1, descriptor.findServiceDescriptor(SyslogServiceDescriptor.class), record, line);
                // A non-null result is the rotated file, which is published below as a
                // LogRotatedEvent.
                rotated = service.append(domain.getName(), descriptor.findServiceDescriptor(FileLogServiceDescriptor.class), line);
            } catch (Exception e) {
                LoggingService.LOG.log(Level.WARNING, domain.getName() + ": log record not written", e);
            }
        }
        try {
            if (rotated != null)
                domain.publish(new LogRotatedEvent(rotated.getPath()));
            // Publishing happens outside the lock, so listeners of these events run without
            // holding it.
            if (announce)
                domain.publish(new LogUpdatedEvent(line, record.isError()));
        } catch (ServiceException e) {
            LoggingService.LOG.log(Level.WARNING, domain.getName() + ": log event not published", e);
        }
    }

    /**
     * The sink is reopened only when the descriptor object differs from the one it was opened
     * with; a switch from A to B closes A, opens B and remembers B. After a failed open or write
     * the slot is cleared, so the next record tries to open it again.
     */
    private void write(int i, ServiceDescriptor descriptor, LogRecord record, String line) {
        try {
            if (descriptor != sinkDescriptors[i]) {
                close(i);
                sinks[i] = descriptor == null ? null : LoggingService.open(descriptor);
                sinkDescriptors[i] = descriptor;
            }
            if (sinks[i] != null)
                sinks[i].write(domain.getName(), record, line);
        } catch (Exception e) {
            LoggingService.LOG.log(Level.WARNING, domain.getName() + ": log record not written to " + descriptor.getClass().getSimpleName(), e);
            close(i);
        }
    }

    /**
     * Both the sink and its descriptor are cleared, so the next write sees a change and reopens.
     */
    private void close(int i) {
        if (sinks[i] != null)
            sinks[i].close();
        sinks[i] = null;
        sinkDescriptors[i] = null;
    }

    /** How an event class becomes a record: kind, server status, path as text, error. */
    private static final class EventType {
        private final Class type;
        private final Kind kind;
        private final String status;
        private final boolean path;
        private final boolean error;

        private EventType(Class type, Kind kind, String status, boolean path, boolean error) {
            this.type = type;
            this.kind = kind;
            this.status = status;
            this.path = path;
            this.error = error;
        }

        /**
         * A session event fills in the IP and user and keeps the status as text; for such events
         * the path flag is never checked. Trigger errors build their text from the name and
         * message. Other events with the path flag read their "path" property by reflection, and a
         * null value becomes "null". The byte count is always 0.
         */
        private LogRecord recordOf(Object event) throws Exception {
            String clientIp = null;
            String username = null;
            String text = status;
            if (event instanceof UserSessionEvent) {
                clientIp = ((UserSessionEvent) event).getClientIP();
                username = ((UserSessionEvent) event).getUsername();
            } else if (event instanceof TriggerErrorEvent) {
                text = "trigger " + ((TriggerErrorEvent) event).getTriggerName() + ": " + ((TriggerErrorEvent) event).getErrorMessage();
            } else if (path) {
                text = String.valueOf(new ObjectProperty("path", null).valueOf(event));
            }
            return new LogRecord(Clock.currentTimeMillis(), clientIp, username, kind, status, text, 0, error);
        }
    }
}
