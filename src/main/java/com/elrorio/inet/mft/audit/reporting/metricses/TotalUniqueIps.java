/*
 * Collects into a set each client IP that passes TextUtil.hasText, so a repeated IP adds nothing
 * and getValue reports the set's size. copy fills a new instance's own set, while getUniqueIps and
 * setUniqueIps expose and replace the live set.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.TextUtil;

import java.util.HashSet;
import java.util.Set;

/** Distinct client addresses. */
public class TotalUniqueIps {
    private Set<String> uniqueIps = new HashSet<String>();

    public void update(Report report, LogRecord record) {
        if (TextUtil.hasText(record.getClientIp()))
            uniqueIps.add(record.getClientIp());
    }

    public void reset() {
        uniqueIps.clear();
    }

    public TotalUniqueIps copy() {
        TotalUniqueIps copy = new TotalUniqueIps();
        copy.uniqueIps.addAll(uniqueIps);
        return copy;
    }

    /**
     * Records with IPs a, a and b give 2.
     */
    public long getValue() {
        return uniqueIps.size();
    }

    public Set<String> getUniqueIps() {
        return uniqueIps;
    }

    public void setUniqueIps(Set<String> uniqueIps) {
        this.uniqueIps = uniqueIps;
    }
}
