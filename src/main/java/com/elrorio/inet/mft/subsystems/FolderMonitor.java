/*
 * Takes snapshots of a folder, optionally with its sub-folders, and publishes on the domain each
 * difference from the previous snapshot as an event. poll builds a new snapshot, compares it with
 * the stored one and replaces it; it is synchronized, so one snapshot is compared and replaced at
 * a time. run wraps poll for scheduled and on-demand runs, logging a failure only once until a
 * poll succeeds again.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.events.DirectoryMonitorFileAgedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.monitor.DirectoryMonitorEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileAddedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileChangedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorQuotaExceededEvent;
import com.elrorio.util.Guard;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A monitor of a running domain: a poll publishes on the domain how the folder differs from the previous poll; the first only records it. */
class FolderMonitor implements Runnable {

    private static final Logger LOG = Logger.getLogger(FolderMonitor.class.getName());

    private final Domain domain;
    final DirectoryMonitor monitor;
    /**
     * Path to {length, last modified, aged flag} from the previous poll; null until the first
     * poll, which is why that poll publishes nothing.
     */
    private Map<String, long[]> files;
    /**
     * Whether the previous poll was over quota, so the quota event fires once per crossing rather
     * than on every poll.
     */
    private boolean overQuota;
    private volatile boolean failing;

    FolderMonitor(Domain domain, DirectoryMonitor monitor) {
        Guard.notNull(domain);
        Guard.notNull(monitor);
        this.domain = domain;
        this.monitor = monitor;
    }

    public void run() {
        try {
            for (DirectoryMonitorEvent event : poll(System.currentTimeMillis()))
                domain.publish(event);
            failing = false;
        } catch (Exception e) {
            // Only the first of a row of failures is logged; the next successful poll clears
            // failing.
            if (failing)
                return;
            failing = true;
            LOG.log(Level.WARNING, domain.getName() + ": directory monitor " + monitor.getName() + " failed", e);
            domain.getLog().log("directory monitor " + monitor.getName() + " failed: " + e);
        }
    }

    /** The events since the previous poll: files added, changed, deleted or aged, and the quota passed. */
    synchronized List<DirectoryMonitorEvent> poll(long now) throws FileNotFoundException {
        File folder = new File(monitor.getPathname());
        // Throwing here leaves files and overQuota untouched, so the next successful poll compares
        // with the last good snapshot.
        if (!folder.isDirectory())
            throw new FileNotFoundException("no folder " + folder);
        Map<String, long[]> found = new HashMap<String, long[]>();
        long total = scan(folder, found);
        String domainName = domain.getName();
        String name = monitor.getName();
        Long maxAge = monitor.getMaxFileAgeMillis();
        Long quota = monitor.getQuota();
        List<DirectoryMonitorEvent> events = new ArrayList<DirectoryMonitorEvent>();
        for (Map.Entry<String, long[]> entry : found.entrySet()) {
            String path = entry.getKey();
            long[] file = entry.getValue();
            // A changed file keeps the fresh aged flag 0 and can age again; an unchanged one
            // carries the old flag, e.g. before {100, t, 1} and now {100, t, 0} becomes {100, t,
            // 1}, so no second aged event.
            long[] before = files == null ? null : files.get(path);
            if (files != null && before == null)
                events.add(new DirectoryMonitorFileAddedEvent(domainName, name, path));
            else if (before != null && (before[0] != file[0] || before[1] != file[1]))
                events.add(new DirectoryMonitorFileChangedEvent(domainName, name, path));
            else if (before != null)
                file[2] = before[2];
            // E.g. with maxAge 60000, a file last modified 90000 before now ages. On the first
            // poll the flag is set without an event, so files already that old then are never
            // reported.
            if (maxAge != null && maxAge > 0 && file[2] == 0 && now - file[1] >= maxAge) {
                file[2] = 1;
                if (files != null)
                    events.add(new DirectoryMonitorFileAgedEvent(domainName, name, path));
            }
        }
        if (files != null) {
            for (String path : files.keySet()) {
                if (!found.containsKey(path))
                    events.add(new DirectoryMonitorFileDeletedEvent(domainName, name, path));
            }
        }
        // Strictly greater: with quota 1000, a total of 1000 is not over, while 1001 is.
        boolean over = quota != null && quota > 0 && total > quota;
        if (over && !overQuota && files != null)
            events.add(new DirectoryMonitorQuotaExceededEvent(domainName, name));
        overQuota = over;
        files = found;
        return events;
    }

    /** Adds the folder's files as {length, last modified, aged}; answers their total length. */
    private long scan(File folder, Map<String, long[]> found) {
        long total = 0;
        // listFiles answers null on an I/O error, which counts as an empty folder; nested files
        // are keyed by full path, so names repeated in sub-folders stay apart.
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isFile()) {
                found.put(child.getPath(), new long[]{child.length(), child.lastModified(), 0});
                total += child.length();
            } else if (child.isDirectory() && monitor.getMonitorRecursively()) {
                total += scan(child, found);
            }
        }
        return total;
    }
}
