/*
 * Keeps each domain's named log searches in the application's saved configuration, as one map from
 * domain name to list stored under this class's name, and runs them. startSearch checks the search
 * under the lock and hands it to one daemon worker thread. That thread filters all the domain's
 * log records, writes the matches as log lines into a result file and publishes a completion
 * event, and searchResult reads the first lines of that file back. Throughout, a search is
 * identified by its name: searchId is compared with getName.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.LogSearch;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.events.LogSearchCompletedEvent;
import com.elrorio.inet.mft.subsystems.management.LogSearchService;
import com.elrorio.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;

/** The log searches of each domain, saved with the configuration, run on a worker into result files in the data folder. */
public class LogSearchStore implements LogSearchService, ThreadFactory {

    private static final String SEARCHES_KEY = LogSearchStore.class.getName();
    private static final String RESULTS_FOLDER = "log-searches";

    private final ServerApplication application;
    private final DomainService domainService;
    private final LoggingService logs;
    /**
     * A single thread runs searches one at a time, in the order they were started; newThread below
     * makes it a daemon so it does not keep the JVM alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(this);

    public LogSearchStore(ServerApplication application, DomainService domainService, LoggingService logs) {
        this.application = application;
        this.domainService = domainService;
        this.logs = logs;
    }

    public synchronized void addSearch(String domainName, LogSearch search) throws IOException {
        if (!TextUtil.hasText(search.getName()))
            throw new IllegalArgumentException("a log search needs a name");
        // Dropping any search with the same name first turns adding into replacing; the new search
        // goes to the end of the list.
        List<LogSearch> searches = without(domainName, search.getName());
        searches.add(search);
        save(domainName, searches);
    }

    public synchronized List<LogSearch> searches(String domainName) {
        List<LogSearch> searches = all().get(domainName);
        return searches == null ? new ArrayList<LogSearch>() : new ArrayList<LogSearch>(searches);
    }

    public String searchResult(String domainName, String searchId, int count) throws IOException {
        // Called only so that it throws IllegalArgumentException when the domain has no search of
        // that name.
        searchOf(domainName, searchId);
        File file = resultFile(domainName, searchId);
        StringBuilder result = new StringBuilder();
        if (file.isFile()) {
            List<String> lines = FileLog.read(file);
            // The count is clamped to between 0 and the number of lines. With 4 lines, a count of
            // 10 gives all 4 and a count of -3 gives none; no result file yet gives an empty
            // string.
            for (String line : lines.subList(0, Math.min(Math.max(count, 0), lines.size())))
                result.append(line).append('\n');
        }
        return result.toString();
    }

    public synchronized void startSearch(final String domainName, String searchId) {
        // The search and its file are resolved now, under the lock, so an unknown name fails in
        // the caller rather than on the worker.
        final LogSearch search = searchOf(domainName, searchId);
        final File file = resultFile(domainName, searchId);
        worker.execute(new Runnable() {
            public void run() {
                try {
                    LogSearchStore.this.run(domainName, search, file);
                } catch (Exception e) {
                    LoggingService.LOG.log(Level.WARNING, domainName + ": log search " + search.getName() + " failed", e);
                }
            }
        });
    }

    public synchronized void deleteSearch(String domainName, String searchId) throws IOException {
        searchOf(domainName, searchId);
        File file = resultFile(domainName, searchId);
        // The configuration is saved before the file is deleted, so the search stays removed even
        // if the delete then fails.
        save(domainName, without(domainName, searchId));
        if (file.exists() && !file.delete())
            throw new IOException("cannot delete " + file);
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "log search");
        thread.setDaemon(true);
        return thread;
    }

    private void run(String domainName, LogSearch search, File file) throws Exception {
        File folder = file.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("cannot create " + folder);
        List<LogRecord> matching = matching(domainName, search);
        // The file is opened without append, so each run replaces the previous result.
        Writer output = new OutputStreamWriter(new FileOutputStream(file), FileLog.UTF8);
        try {
            for (LogRecord record : matching) {
                output.write(LogLines.format(record) + '\n');
            }
        } finally {
            output.close();
        }
        // The event goes out only after the file is closed, so it carries the full count of what
        // was written.
        domainService.domainFor(domainName).publish(new LogSearchCompletedEvent(search.getName(), matching.size()));
    }

    /** The domain's records that its search of that name matches, oldest first. */
    public List<LogRecord> matching(String domainName, String searchId) throws Exception {
        return matching(domainName, searchOf(domainName, searchId));
    }

    private List<LogRecord> matching(String domainName, LogSearch search) throws Exception {
        List<LogRecord> matching = new ArrayList<LogRecord>();
        // Reads and parses every line of the domain's log file and its rotated files on each call.
        for (LogRecord record : logs.records(domainName)) {
            if (search.matches(record))
                matching.add(record);
        }
        return matching;
    }

    private synchronized LogSearch searchOf(String domainName, String searchId) {
        for (LogSearch search : searches(domainName)) {
            if (search.getName().equals(searchId))
                return search;
        }
        throw new IllegalArgumentException("no log search " + searchId + " in domain " + domainName);
    }

    private File resultFile(String domainName, String searchId) {
        // The result lives in the configuration file's folder under log-searches, then the domain,
        // then the search name plus ".log". Both names are URL-encoded by FileLog.fileName, so a
        // search named "a/b" becomes the single file "a%2Fb.log" rather than a subfolder.
        return new File(new File(new File(application.getConfigurationFile().getParentFile(), RESULTS_FOLDER), FileLog.fileName(domainName)),
                FileLog.fileName(searchId) + ".log");
    }

    private List<LogSearch> without(String domainName, String searchId) {
        List<LogSearch> searches = searches(domainName);
        // Iterates over a second fresh copy while removing from the first, so the removal does not
        // disturb the loop.
        for (LogSearch search : searches(domainName)) {
            if (search.getName().equals(searchId))
                searches.remove(search);
        }
        return searches;
    }

    @SuppressWarnings("unchecked")
    private Map<String, ArrayList<LogSearch>> all() {
        Map<String, ArrayList<LogSearch>> all = (Map<String, ArrayList<LogSearch>>) application.getConfiguration(SEARCHES_KEY);
        // When nothing has been saved yet, this gives an empty map rather than null.
        return all == null ? new HashMap<String, ArrayList<LogSearch>>() : all;
    }

    private void save(String domainName, List<LogSearch> searches) throws IOException {
        // Works on a copy of the saved map, replaces the one domain's list with a copy, then
        // stores the whole map again under the same key.
        HashMap<String, ArrayList<LogSearch>> all = new HashMap<String, ArrayList<LogSearch>>(all());
        all.put(domainName, new ArrayList<LogSearch>(searches));
        application.storeConfiguration(SEARCHES_KEY, all);
    }
}
