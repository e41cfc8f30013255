package com.elrorio.inet.mft;

import com.elrorio.inet.mft.audit.reporting.Report;

/** Asks the domain for its reports; the handler sets the answer. */
public class ReportsQuery {

    private Report[] reports;

    public Report[] reports() {
        return reports;
    }

    public void setReports(Report[] reports) {
        this.reports = reports;
    }
}
