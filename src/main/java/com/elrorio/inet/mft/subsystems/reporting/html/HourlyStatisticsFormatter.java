package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.HourlyStatistics;
import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.List;

/** Renders average transfers per hour of the day as a bar chart and a table. */
public class HourlyStatisticsFormatter implements MetricsFormatter, HourlyStatistics.Visitor {
    private final ChartFormatter chartFormatter;
    private final TableFormatter tableFormatter;

    public HourlyStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        this.chartFormatter = chartFormatter;
        this.tableFormatter = tableFormatter;
    }

    public Object handle(HourlyStatistics statistics) throws VisitorException {
        int periods = statistics.getInnerPeriods();
        double[] uploads = statistics.getAverageUploads();
        double[] downloads = statistics.getAverageDownloads();
        double[] uploadElapsed = statistics.getAverageUploadElapsed();
        double[] downloadElapsed = statistics.getAverageDownloadElapsed();
        double[] uploadThroughputs = statistics.getAverageUploadThroughputs();
        double[] downloadThroughputs = statistics.getAverageDownloadThroughputs();
        String[] labels = new String[periods];
        double[] transfers = new double[periods];
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < periods; i++) {
            labels[i] = String.valueOf(i);
            transfers[i] = uploads[i] + downloads[i];
            rows.add(new Object[]{labels[i], uploads[i], downloads[i], uploadElapsed[i], downloadElapsed[i], uploadThroughputs[i], downloadThroughputs[i]});
        }
        return tableFormatter.format(statistics, chartFormatter.format(labels, transfers), rows);
    }
}
