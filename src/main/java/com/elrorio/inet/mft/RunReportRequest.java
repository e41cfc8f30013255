package com.elrorio.inet.mft;

import java.io.File;

/** Runs a report of the domain now and writes its HTML page to a file. */
public class RunReportRequest {

    private final String reportName;
    private final File destination;

    public RunReportRequest(String reportName, File destination) {
        this.reportName = reportName;
        this.destination = destination;
    }

    public String getReportName() {
        return reportName;
    }

    public File getDestination() {
        return destination;
    }
}
