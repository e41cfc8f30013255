package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.audit.reporting.Report;

/** Describes the report service of a domain; its reports are not serializable, so they are kept only while the server runs. */
public class ReportServiceDescriptor extends ServiceDescriptor {
    private transient Report[] reports = new Report[0];

    public Report[] getReports() {
        return reports;
    }

    public void setReports(Report[] reports) {
        this.reports = reports;
    }
}
