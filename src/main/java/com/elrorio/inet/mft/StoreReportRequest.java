package com.elrorio.inet.mft;

import com.elrorio.inet.mft.audit.reporting.Report;

/** Adds or replaces a report of a domain. */
public class StoreReportRequest {
    private final String domainName;
    private final Report report;

    public StoreReportRequest(String domainName, Report report) {
        this.domainName = domainName;
        this.report = report;
    }

    public String getDomainName() {
        return domainName;
    }

    public Report getReport() {
        return report;
    }
}
