package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.MonthlyStatistics;
import com.elrorio.util.VisitorException;

/** Renders average transfers per month of the year as a bar chart and a table. */
public class MonthlyStatisticsFormatter extends PeriodStatisticsFormatter implements MonthlyStatistics.Visitor {
    public MonthlyStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(MonthlyStatistics statistics) throws VisitorException {
        return format(statistics, 1);
    }
}
