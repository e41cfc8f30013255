package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.Lists;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Most downloaded files. */
public class TopDownloads implements Metrics<TopDownloads.Visitor> {
    private Map<String, Long> counts;

    public TopDownloads() {
        this(new HashMap<String, Long>());
    }

    private TopDownloads(Map<String, Long> counts) {
        this.counts = counts;
    }

    public void update(Report report, LogRecord record) {
        if (record.getKind() == LogRecord.Kind.DOWNLOAD) {
            String key = FileTransferData.dataFor(record.getText()).path;
            Long count = counts.get(key);
            counts.put(key, count == null ? 1L : count + 1L);
        }
    }

    public void reset() {
        counts.clear();
    }

    public Map<String, Long> getCounts() {
        return counts;
    }

    public void setCounts(Map<String, Long> counts) {
        this.counts = counts;
    }

    public List<Map.Entry<String, Long>> getTop(int limit) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(counts.entrySet());
        Collections.sort(entries, Collections.reverseOrder(Map.Entry.<String, Long>comparingByValue()));
        return entries.subList(0, Math.min(limit, entries.size()));
    }

    public TopDownloads copy() {
        return new TopDownloads(Lists.copyOf(counts));
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopDownloads metrics) throws VisitorException;
    }
}
