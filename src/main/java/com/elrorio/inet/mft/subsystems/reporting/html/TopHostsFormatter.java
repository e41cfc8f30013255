package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopHosts;
import com.elrorio.util.VisitorException;

/** Renders the TopHosts metrics as a bar chart and a table of the leading entries. */
public class TopHostsFormatter extends TopMetricsFormatter implements TopHosts.Visitor {
    public TopHostsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopHosts metrics) throws VisitorException {
        return format(metrics);
    }
}
