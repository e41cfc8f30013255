package com.elrorio.inet.mft;

import com.elrorio.inet.mft.audit.reporting.Report;

/** Adds or replaces a report of a domain. */
public class StoreReportRequest extends DomainItemRequest<Report> {
    public StoreReportRequest(String domainName, Report report) {
        super(domainName, report);
    }

    public Report getReport() {
        return getItem();
    }
}
