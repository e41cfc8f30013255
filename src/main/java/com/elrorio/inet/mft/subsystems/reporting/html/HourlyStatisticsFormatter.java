/*
 * Passes the inner period count and the six average arrays to the inherited format with a first
 * label of 0. Hours are therefore numbered from 0, where the daily and monthly formatters start at
 * 1.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.HourlyStatistics;
import com.elrorio.util.VisitorException;

/** Renders average transfers per hour of the day as a bar chart and a table. */
public class HourlyStatisticsFormatter extends PeriodStatisticsFormatter implements HourlyStatistics.Visitor {
    public HourlyStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(HourlyStatistics statistics) throws VisitorException {
        return format(statistics, statistics.getInnerPeriods(), 0, statistics.getAverageUploads(), statistics.getAverageDownloads(),
                statistics.getAverageUploadElapsed(), statistics.getAverageDownloadElapsed(),
                statistics.getAverageUploadThroughputs(), statistics.getAverageDownloadThroughputs());
    }
}
