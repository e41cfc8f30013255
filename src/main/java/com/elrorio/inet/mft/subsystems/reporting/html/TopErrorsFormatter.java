package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopErrors;
import com.elrorio.util.VisitorException;

/** Renders the TopErrors metrics as a bar chart and a table of the leading entries. */
public class TopErrorsFormatter extends TopMetricsFormatter implements TopErrors.Visitor {
    public TopErrorsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopErrors metrics) throws VisitorException {
        return format(metrics);
    }
}
