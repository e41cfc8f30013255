package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopExternalUploads;
import com.elrorio.util.VisitorException;

/** Renders the TopExternalUploads metrics as a bar chart and a table of the leading entries. */
public class TopExternalUploadsFormatter extends TopMetricsFormatter implements TopExternalUploads.Visitor {
    public TopExternalUploadsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopExternalUploads metrics) throws VisitorException {
        return format(metrics);
    }
}
