package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopAttachmentsSent;
import com.elrorio.util.VisitorException;

/** Renders the TopAttachmentsSent metrics as a bar chart and a table of the leading entries. */
public class TopAttachmentsSentFormatter extends TopMetricsFormatter implements TopAttachmentsSent.Visitor {
    public TopAttachmentsSentFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(TopAttachmentsSent metrics) throws VisitorException {
        return format(metrics);
    }
}
