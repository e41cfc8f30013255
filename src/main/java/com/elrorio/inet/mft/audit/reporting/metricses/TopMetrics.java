/*
 * Tallies log records in a map from key to count. For each record, update asks the subclass's
 * counts filter and keyOf, then adds one to that key. getTop sorts a snapshot of the entries by
 * descending count, and copyTo gives a subclass instance the result of Lists.copyOf on the map.
 * Subclasses supply keyOf and may replace the filter.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.Lists;
import com.elrorio.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Log records counted by a key each, the most counted keys first. */
public abstract class TopMetrics<V extends BaseVisitor> implements Metrics<V> {
    private Map<String, Long> counts = new HashMap<String, Long>();

    public void update(Report report, LogRecord record) {
        if (counts(record)) {
            String key = keyOf(record);
            Long count = counts.get(key);
            counts.put(key, count == null ? 1L : count + 1L);
        }
    }

    protected boolean counts(LogRecord record) {
        return TextUtil.hasText(keyOf(record));
    }

    protected abstract String keyOf(LogRecord record);

    public void reset() {
        counts.clear();
    }

    public Map<String, Long> getCounts() {
        return counts;
    }

    public void setCounts(Map<String, Long> counts) {
        this.counts = counts;
    }

    /**
     * Example: counts {a=3, b=5, c=1} with limit 2 give [b=5, a=3]. Equal counts come out in no
     * fixed order, and a negative limit makes subList throw.
     */
    public List<Map.Entry<String, Long>> getTop(int limit) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(counts.entrySet());
        Collections.sort(entries, Collections.reverseOrder(Map.Entry.<String, Long>comparingByValue()));
        return entries.subList(0, Math.min(limit, entries.size()));
    }

    protected <T extends TopMetrics<V>> T copyTo(T copy) {
        copy.setCounts(Lists.copyOf(counts));
        return copy;
    }
}
