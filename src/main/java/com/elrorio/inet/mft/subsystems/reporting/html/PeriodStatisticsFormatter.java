/*
 * The short format reads the period count and six average arrays from a PeriodStatistics and
 * passes them to the long one. The long one builds labels, per-period transfer totals and table
 * rows, and hands them to ChartTableFormatter's format.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.PeriodStatistics;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.List;

/** Renders average transfers per period as a bar chart and a table. */
public abstract class PeriodStatisticsFormatter extends ChartTableFormatter {
    protected PeriodStatisticsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    protected Object format(PeriodStatistics<?> statistics, int firstLabel) throws VisitorException {
        return format(statistics, statistics.getInnerPeriods(), firstLabel, statistics.getAverageUploads(), statistics.getAverageDownloads(),
                statistics.getAverageUploadElapsed(), statistics.getAverageDownloadElapsed(),
                statistics.getAverageUploadThroughputs(), statistics.getAverageDownloadThroughputs());
    }

    /**
     * Each array needs at least periods entries; a periods value of 0 gives an empty chart and no
     * rows.
     */
    protected Object format(Object statistics, int periods, int firstLabel, double[] uploads, double[] downloads, double[] uploadElapsed,
            double[] downloadElapsed, double[] uploadThroughputs, double[] downloadThroughputs) throws VisitorException {
        String[] labels = new String[periods];
        double[] transfers = new double[periods];
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < periods; i++) {
            // Labels count up from firstLabel: a firstLabel of 1 with seven periods gives "1" to
            // "7".
            labels[i] = String.valueOf(i + firstLabel);
            // The chart shows uploads plus downloads; for example, 2.5 and 1.0 give a bar of 3.5.
            transfers[i] = uploads[i] + downloads[i];
            rows.add(new Object[]{labels[i], uploads[i], downloads[i], uploadElapsed[i], downloadElapsed[i], uploadThroughputs[i], downloadThroughputs[i]});
        }
        return format(statistics, labels, transfers, rows);
    }
}
