package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopUploads;
import com.elrorio.util.VisitorException;

/** Renders the TopUploads metrics as a bar chart and a table of the leading entries. */
public class TopUploadsFormatter extends TopMetricsFormatter implements TopUploads.Visitor {
    public TopUploadsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopUploads metrics) throws VisitorException {
        return format(metrics);
    }
}
