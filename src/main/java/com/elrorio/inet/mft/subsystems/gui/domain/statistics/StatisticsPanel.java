/*
 * Turns a DomainStatistics into four label and value rows of the StatisticsModel, with the labels
 * from Messages, and keeps a running line total across updates. setStatistics restarts the total,
 * updateStatistics adds to it, and clear empties the table and the total.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.statistics;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.util.Guard;
import com.elrorio.util.Messages;

import javax.swing.JDialog;

/** Fills the statistics tab of the domain window from the statistics of its domain. */
public class StatisticsPanel {

    private final Messages messages;
    private final StatisticsModel model;
    /**
     * Sum of the log line counts since the last setStatistics or clear.
     */
    private long totalLines;

    public static StatisticsPanel create(JDialog dialog, StatisticsModel model) {
        return new StatisticsPanel(new Messages(StatisticsPanel.class.getName()), model);
    }

    public StatisticsPanel(Messages messages, StatisticsModel model) {
        Guard.notNull(messages);
        this.messages = messages;
        Guard.notNull(model);
        this.model = model;
    }

    public void setStatistics(DomainStatistics statistics) {
        totalLines = 0;
        updateStatistics(statistics);
    }

    public void updateStatistics(DomainStatistics statistics) {
        int lines = LogLines.count(statistics.getLog());
        totalLines += lines;
        // Labels and values pair up by position, so the two arrays must stay in the same order.
        model.setRows(
                new String[] {
                        messages.getText("domain"),
                        messages.getText("paused"),
                        messages.getText("lines"),
                        messages.getText("totalLines")
                },
                new Object[] {
                        statistics.getDomainName(),
                        Boolean.valueOf(statistics.isPaused()),
                        Integer.valueOf(lines),
                        Long.valueOf(totalLines)
                });
    }

    public void clear() {
        totalLines = 0;
        model.setRows(new String[0], new Object[0]);
    }
}
