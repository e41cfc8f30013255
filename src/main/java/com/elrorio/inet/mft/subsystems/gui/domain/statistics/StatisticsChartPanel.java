/*
 * Turns each DomainStatistics into one chart sample made of the line count of its log text and its
 * paused flag. initialize clears the chart and adds the first sample, and updateStatistics then
 * adds one sample per call.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.statistics;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Guard;

import javax.swing.JDialog;

/** Feeds the chart tab of the domain window with the statistics of each heartbeat. */
public class StatisticsChartPanel {

    private final StatisticsChart chart;

    public static StatisticsChartPanel create(JDialog dialog, StatisticsChart chart) {
        return new StatisticsChartPanel(chart);
    }

    public StatisticsChartPanel(StatisticsChart chart) {
        Guard.notNull(chart);
        this.chart = chart;
    }

    public void initialize(ManagementService managementService, String domainName, DomainStatistics statistics) {
        chart.clear();
        updateStatistics(statistics);
    }

    public void updateStatistics(DomainStatistics statistics) {
        // The chart itself drops the oldest sample once it holds more than 300.
        chart.addSample(LogLines.count(statistics.getLog()), statistics.isPaused());
    }

    public void clear() {
        chart.clear();
    }
}
