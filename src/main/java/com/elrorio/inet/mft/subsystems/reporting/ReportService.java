/*
 * Two requests lead to the same write path. A store request is queued on a single daemon worker
 * and answered with false at once, so it finishes later and its failures are only logged. A run
 * request works on the caller's thread, finds the report by name, and either returns true after
 * writing or throws. write creates the target folder, renders through the shared ReportRunner,
 * saves the page as UTF-8 and then publishes the event through the named domain.
 */
package com.elrorio.inet.mft.subsystems.reporting;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.ReportsQuery;
import com.elrorio.inet.mft.RunReportRequest;
import com.elrorio.inet.mft.StoreReportRequest;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.audit.reporting.ReportCompletedEvent;
import com.elrorio.inet.mft.subsystems.logging.LoggingService;
import com.elrorio.inet.mft.subsystems.logging.LogSearchStore;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs a domain's reports over its log records, those its log search matches when it names one: each run that is
 * stored goes to the reports folder, a trigger's run to the file it names; either publishes ReportCompletedEvent.
 */
public class ReportService implements ThreadFactory {

    private static final Logger LOG = Logger.getLogger(ReportService.class.getName());

    private final File folder;
    private final DomainService domainService;
    private final LoggingService logs;
    private final LogSearchStore searches;
    private final ReportRunner runner = new ReportRunner(ServerDefaults.metricsFormatters);
    /**
     * A single thread means stored reports run one at a time in submission order; the service
     * itself supplies that thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(this);

    public ReportService(File folder, DomainService domainService, LoggingService logs, LogSearchStore searches) {
        this.folder = folder;
        this.domainService = domainService;
        this.logs = logs;
        this.searches = searches;
    }

    /** Runs the stored report on the worker; the domain's list store keeps the report itself. */
    public boolean handleStoreReportRequest(final StoreReportRequest request, EventRegistry source) {
        worker.execute(new Runnable() {
            public void run() {
                Report report = request.getReport();
                try {
                    // The target is folder/domain/report.html; for example, domain "sales" and
                    // report "weekly" give folder/sales/weekly.html.
                    write(request.getDomainName(), report, new File(new File(folder, request.getDomainName()), report.getName() + ".html"));
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "report " + report.getName() + " of " + request.getDomainName() + " not run", e);
                }
            }
        });
        return false;
    }

    public boolean handleRunReportRequest(RunReportRequest request, EventRegistry source) throws Exception {
        // The registry that raised the request must be a Domain.
        Domain domain = (Domain) source;
        for (Report report : domain.process(new ReportsQuery()).reports()) {
            if (report.getName().equals(request.getReportName())) {
                write(domain.getName(), report, request.getDestination());
                return true;
            }
        }
        // Reached when no report name equals the requested one.
        throw new EntryNotFoundException(request);
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "reports");
        // Daemon, so a pending report does not keep the JVM running.
        thread.setDaemon(true);
        return thread;
    }

    private void write(String domainName, Report report, File file) throws Exception {
        // Resolving against the working directory first gives a bare name such as "out.html" a
        // parent; its own getParentFile would be null.
        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Files.write(file.toPath(), runner.run(report, records(domainName, report.getSearchName())).getBytes("UTF-8"));
        // Published only after the file is written, with the path as given rather than made
        // absolute.
        domainService.domainFor(domainName).publish(new ReportCompletedEvent(domainName, report.getName(), file.getPath()));
    }

    private List<LogRecord> records(String domainName, String searchName) throws Exception {
        // A null or empty search name means all of the domain's records.
        return searchName == null || searchName.length() == 0 ? logs.records(domainName) : searches.matching(domainName, searchName);
    }
}
