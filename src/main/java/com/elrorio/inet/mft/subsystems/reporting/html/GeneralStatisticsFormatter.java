/*
 * Hands the statistics to the table formatter with empty chart markup and no rows, so the output
 * rests on what TableFormatter makes of the object itself. The constructor keeps only the table
 * formatter.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.GeneralStatistics;
import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.util.VisitorException;

import java.util.Collections;

/** Renders the general statistics totals through the table template. */
public class GeneralStatisticsFormatter implements MetricsFormatter, GeneralStatistics.Visitor {
    private final TableFormatter tableFormatter;

    public GeneralStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        this.tableFormatter = tableFormatter;
    }

    public Object handle(GeneralStatistics statistics) throws VisitorException {
        return tableFormatter.format(statistics, "", Collections.<Object[]>emptyList());
    }
}
