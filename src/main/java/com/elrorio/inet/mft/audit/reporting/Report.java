/*
 * Holds the immutable description of a report: its name, description, the log search it reads,
 * whether that search is run again, and the metrics it computes.
 */
package com.elrorio.inet.mft.audit.reporting;

import java.util.Date;

/** A named set of metrics computed over the results of a log search. */
public class Report {
    private final String name;
    private final Date date;
    private final String description;
    private final String searchName;
    private final boolean reRunSearch;
    private final Metrics[] metricses;
    private final int progress;
    private final String error;

    public Report(String name, Date date, String description, String searchName, boolean reRunSearch, Metrics[] metricses, int progress, String error) {
        this.name = name;
        this.date = date;
        this.description = description;
        this.searchName = searchName;
        this.reRunSearch = reRunSearch;
        // The metrics array is kept as passed in, and getMetricses returns that same array, so
        // changes to its elements show through the report.
        this.metricses = metricses;
        this.progress = progress;
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSearchName() {
        return searchName;
    }

    public boolean isReRunSearch() {
        return reRunSearch;
    }

    public Metrics[] getMetricses() {
        return metricses;
    }
}
