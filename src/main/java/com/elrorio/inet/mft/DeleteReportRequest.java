package com.elrorio.inet.mft;

/** Removes a report from a domain. */
public class DeleteReportRequest extends DomainItemRequest<String> {
    public DeleteReportRequest(String domainName, String reportId) {
        super(domainName, reportId);
    }

    public String getReportId() {
        return getItem();
    }
}
