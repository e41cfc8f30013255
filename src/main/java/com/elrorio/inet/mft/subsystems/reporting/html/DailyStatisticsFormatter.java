package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.DailyStatistics;
import com.elrorio.util.VisitorException;

/** Renders average transfers per day of the week as a bar chart and a table. */
public class DailyStatisticsFormatter extends PeriodStatisticsFormatter implements DailyStatistics.Visitor {
    public DailyStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(DailyStatistics statistics) throws VisitorException {
        return format(statistics, 1);
    }
}
