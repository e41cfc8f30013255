package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopAttachmentsReceived;
import com.elrorio.util.VisitorException;

/** Renders the TopAttachmentsReceived metrics as a bar chart and a table of the leading entries. */
public class TopAttachmentsReceivedFormatter extends TopMetricsFormatter implements TopAttachmentsReceived.Visitor {
    public TopAttachmentsReceivedFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopAttachmentsReceived metrics) throws VisitorException {
        return format(metrics);
    }
}
