package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopExternalDownloads;
import com.elrorio.util.VisitorException;

/** Renders the TopExternalDownloads metrics as a bar chart and a table of the leading entries. */
public class TopExternalDownloadsFormatter extends TopMetricsFormatter implements TopExternalDownloads.Visitor {
    public TopExternalDownloadsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopExternalDownloads metrics) throws VisitorException {
        return format(metrics);
    }
}
