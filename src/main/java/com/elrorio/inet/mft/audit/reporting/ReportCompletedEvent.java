package com.elrorio.inet.mft.audit.reporting;

/** Published when a report has been run. */
public class ReportCompletedEvent {
}
