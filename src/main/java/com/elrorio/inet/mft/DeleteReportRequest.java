package com.elrorio.inet.mft;

/** Removes a report from a domain. */
public class DeleteReportRequest {
    private final String domainName;
    private final String reportId;

    public DeleteReportRequest(String domainName, String reportId) {
        this.domainName = domainName;
        this.reportId = reportId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getReportId() {
        return reportId;
    }
}
