package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopDownloads;
import com.elrorio.util.VisitorException;

/** Renders the TopDownloads metrics as a bar chart and a table of the leading entries. */
public class TopDownloadsFormatter extends TopMetricsFormatter implements TopDownloads.Visitor {
    public TopDownloadsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopDownloads metrics) throws VisitorException {
        return format(metrics);
    }
}
