package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopUsers;
import com.elrorio.util.VisitorException;

/** Renders the TopUsers metrics as a bar chart and a table of the leading entries. */
public class TopUsersFormatter extends TopMetricsFormatter implements TopUsers.Visitor {
    public TopUsersFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopUsers metrics) throws VisitorException {
        return format(metrics);
    }
}
