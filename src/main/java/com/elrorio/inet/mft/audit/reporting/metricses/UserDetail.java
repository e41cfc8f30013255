/*
 * Keeps four tallies keyed by username: upload count, download count, bytes uploaded and bytes
 * downloaded. update ignores records whose username fails TextUtil.hasText. For UPLOAD or DOWNLOAD
 * records only, it uses add to put one on that direction's count map and the record's bytes on its
 * byte map. reset clears the four maps in place, and copy builds a new instance from Lists.copyOf
 * of each map. The getters and setters expose or replace the live maps.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.Lists;
import com.elrorio.util.TextUtil;
import com.elrorio.util.VisitorException;

import java.util.HashMap;
import java.util.Map;

/** Uploads and downloads of each user, in number and bytes. */
public class UserDetail implements Metrics<UserDetail.Visitor> {
    public static int flowState;
    private Map<String, Long> uploads;
    private Map<String, Long> downloads;
    private Map<String, Long> bytesUploaded;
    private Map<String, Long> bytesDownloaded;

    public UserDetail() {
        this(new HashMap<String, Long>(), new HashMap<String, Long>(), new HashMap<String, Long>(), new HashMap<String, Long>());
    }

    /**
     * Used by the public constructor with four empty maps, and by copy with what Lists.copyOf
     * returns.
     */
    private UserDetail(Map<String, Long> uploads, Map<String, Long> downloads, Map<String, Long> bytesUploaded, Map<String, Long> bytesDownloaded) {
        this.uploads = uploads;
        this.downloads = downloads;
        this.bytesUploaded = bytesUploaded;
        this.bytesDownloaded = bytesDownloaded;
    }

    public void update(Report report, LogRecord record) {
        String username = record.getUsername();
        if (!TextUtil.hasText(username))
            return;
        // Other kinds, including the external transfers and the attachments, leave all four maps
        // untouched.
        if (record.getKind() == LogRecord.Kind.UPLOAD) {
            add(uploads, username, 1L);
            add(bytesUploaded, username, record.getBytes());
        } else if (record.getKind() == LogRecord.Kind.DOWNLOAD) {
            add(downloads, username, 1L);
            add(bytesDownloaded, username, record.getBytes());
        }
    }

    public void reset() {
        uploads.clear();
        downloads.clear();
        bytesUploaded.clear();
        bytesDownloaded.clear();
    }

    public UserDetail copy() {
        return new UserDetail(Lists.copyOf(uploads), Lists.copyOf(downloads), Lists.copyOf(bytesUploaded), Lists.copyOf(bytesDownloaded));
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public Map<String, Long> getUploads() {
        return uploads;
    }

    public void setUploads(Map<String, Long> uploads) {
        this.uploads = uploads;
    }

    public Map<String, Long> getDownloads() {
        return downloads;
    }

    public void setDownloads(Map<String, Long> downloads) {
        this.downloads = downloads;
    }

    public Map<String, Long> getBytesUploaded() {
        return bytesUploaded;
    }

    public void setBytesUploaded(Map<String, Long> bytesUploaded) {
        this.bytesUploaded = bytesUploaded;
    }

    public Map<String, Long> getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setBytesDownloaded(Map<String, Long> bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    /**
     * Starts a missing user at the amount, otherwise adds it to the total. A user with 2 uploads
     * has 3 after add(uploads, user, 1), and a first download of 500 bytes stores 500.
     */
    private static void add(Map<String, Long> totals, String username, long amount) {
        Long total = totals.get(username);
        totals.put(username, total == null ? amount : total + amount);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(UserDetail detail) throws VisitorException;
    }
}
