package com.elrorio.inet.mft.audit.reporting;

/** Published on a domain when one of its reports has been run: the report and the file its page was written to. */
public class ReportCompletedEvent {

    private final String domainName;
    private final String reportName;
    private final String path;

    public ReportCompletedEvent(String domainName, String reportName, String path) {
        this.domainName = domainName;
        this.reportName = reportName;
        this.path = path;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPath() {
        return path;
    }
}
