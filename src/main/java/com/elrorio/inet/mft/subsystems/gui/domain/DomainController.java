/*
 * Coordinates the per-domain dialog. It pushes statistics into the statistics, chart and logging
 * panels, and turns the dialog's start, stop, restart and pause requests into operations run
 * against the management service. create builds the dialog, its models, the panels and the four
 * operations. initialize must then supply the sink, service, domain name, starting statistics and
 * log buffer, and only after that is the dialog shown. Each later statistics update refreshes
 * every panel and the dialog state. Each completed operation updates the dialog and forwards its
 * result to the sink. Closing clears the panels and drops the service and domain name.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.subsystems.gui.DomainState;
import com.elrorio.inet.mft.subsystems.gui.SegmentBuffer;
import com.elrorio.inet.mft.subsystems.gui.domain.logging.LogSource;
import com.elrorio.inet.mft.subsystems.gui.domain.logging.LoggingPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsChart;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsChartPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsModel;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsPanel;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StartOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StopOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StopOperationListener;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Component;
import java.util.Map;

public class DomainController implements DomainStateListener, StartOperationListener, StopOperationListener, RestartOperationListener, PauseOperationListener {

    private final DomainDialog dialog;
    private final StatisticsPanel statisticsPanel;
    /**
     * Holds the chart panel, not the StatisticsChart model that create builds.
     */
    private final StatisticsChartPanel statisticsChart;
    private final LoggingPanel loggingPanel;

    private final StartOperation startAction;
    private final StopOperation stopAction;
    private final RestartOperation restartAction;
    private final PauseOperation pauseAction;

    /**
     * These three are null until initialize runs, and the operation callbacks read them.
     */
    private StatisticsSink statisticsSink;
    private ManagementService managementService;
    private String domainName;

    public static DomainController create(Component parent, ClipboardHandler clipboard) {
        DomainDialog dialog = new DomainDialog(parent);
        // This Swing dialog is passed to the statistics and chart panels when they are created.
        javax.swing.JDialog swingDialog = dialog.getDialog();

        StatisticsModel statisticsModel = new StatisticsModel();
        // Each model is attached to the dialog first, and the same instance is then passed to its
        // panel below, so the dialog and the panels share it.
        dialog.setStatisticsModel(statisticsModel);
        StatisticsChart statisticsChart = new StatisticsChart();
        dialog.setStatisticsChart(statisticsChart);
        LogSource logSource = new LogSource(clipboard);
        dialog.setLogSource(logSource);

        StatisticsPanel statisticsPanel = StatisticsPanel.create(swingDialog, statisticsModel);
        StatisticsChartPanel statisticsChartPanel = StatisticsChartPanel.create(swingDialog, statisticsChart);
        LoggingPanel loggingPanel = new LoggingPanel(logSource);

        // The four operations are created with the outer parent component, not the domain dialog.
        return new DomainController(
                dialog,
                statisticsPanel,
                statisticsChartPanel,
                loggingPanel,
                StartOperation.create(parent),
                StopOperation.create(parent),
                RestartOperation.create(parent),
                PauseOperation.create(parent)
        );
    }

    public DomainController(DomainDialog dialog, StatisticsPanel statisticsPanel, StatisticsChartPanel statisticsChartPanel,
                               LoggingPanel loggingPanel, StartOperation startAction, StopOperation stopAction,
                               RestartOperation restartAction, PauseOperation pauseAction) {
        // Each dependency is passed to Guard.notNull before it is stored.
        Guard.notNull(dialog);
        this.dialog = dialog;
        Guard.notNull(statisticsPanel);
        this.statisticsPanel = statisticsPanel;
        Guard.notNull(statisticsChartPanel);
        this.statisticsChart = statisticsChartPanel;
        Guard.notNull(loggingPanel);
        this.loggingPanel = loggingPanel;
        Guard.notNull(startAction);
        this.startAction = startAction;
        Guard.notNull(stopAction);
        this.stopAction = stopAction;
        Guard.notNull(restartAction);
        this.restartAction = restartAction;
        Guard.notNull(pauseAction);
        this.pauseAction = pauseAction;
    }

    public void initialize(StatisticsSink statisticsSink, ManagementService managementService, String domainName,
                           DomainStatistics domainStats, SegmentBuffer buffer) {
        Guard.notNull(statisticsSink);
        this.statisticsSink = statisticsSink;
        Guard.notNull(managementService);
        this.managementService = managementService;
        Guard.notNull(domainName);
        this.domainName = domainName;
        // The panels receive the starting statistics and the buffer before dialog.show, so the
        // dialog opens already populated.
        statisticsPanel.setStatistics(domainStats);
        statisticsChart.initialize(managementService, domainName, domainStats);
        loggingPanel.setBuffer(buffer);
        dialog.show(this);
    }

    public void onStatisticsUpdated(Map<String, DomainStatistics> updatedStats) {
        // The map can hold entries for many domains keyed by name. Only this dialog's domain is
        // used, and a missing entry leaves everything unchanged.
        DomainStatistics stats = updatedStats.get(domainName);
        if (stats == null) {
            return;
        }
        statisticsPanel.updateStatistics(stats);
        statisticsChart.updateStatistics(stats);
        // The log panel refreshes on every statistics update, so new log text appears at the same
        // pace.
        loggingPanel.refresh();
        // DomainState.stateFor derives the status shown in the dialog from the same statistics
        // object.
        dialog.updateState(domainName, DomainState.stateFor(stats));
    }

    public void onDialogClosed(DomainDialog dialog) {
        this.dialog.close();
        statisticsPanel.clear();
        statisticsChart.clear();
        loggingPanel.clear();
        // Released after close. The request handlers below read these fields, so they carry the
        // domain only between initialize and close.
        managementService = null;
        domainName = null;
        // Asks the JVM to collect garbage once the panels have released their data. The JVM is
        // free to ignore the request.
        System.gc();
    }

    public void onStartRequested(DomainDialog dialog) {
        // Passes itself as the listener, so the outcome arrives in onDomainStarted or
        // onDomainStartCancelled. The other three requests work the same way.
        startAction.execute(this, managementService, domainName);
    }

    public void onStopRequested(DomainDialog dialog) {
        stopAction.execute(this, managementService, domainName);
    }

    public void onRestartRequested(DomainDialog dialog) {
        restartAction.execute(this, managementService, domainName);
    }

    public void onPauseRequested(DomainDialog dialog) {
        pauseAction.execute(this, managementService, domainName);
    }

    public void onDomainStarted(StartOperation op, DomainStatistics result) {
        dialog.updateState(domainName, DomainState.stateFor(result));
        // Sends the operation's result to the sink supplied in initialize right away.
        statisticsSink.statisticsChanged(result);
    }

    /**
     * A cancelled operation leaves the dialog and the sink unchanged. The same holds for the other
     * cancel callbacks.
     */
    public void onDomainStartCancelled(StartOperation op) {}

    public void onDomainStopped(StopOperation op, DomainStatistics result) {
        dialog.updateState(domainName, DomainState.stateFor(result));
        statisticsSink.statisticsChanged(result);
    }

    public void onDomainStopCancelled(StopOperation op) {}

    public void onDomainRestarted(RestartOperation op, DomainStatistics result) {
        dialog.updateState(domainName, DomainState.stateFor(result));
        statisticsSink.statisticsChanged(result);
    }

    public void onDomainRestartCancelled(RestartOperation op) {}

    public void onDomainPaused(PauseOperation op, DomainStatistics result) {
        dialog.updateState(domainName, DomainState.stateFor(result));
        statisticsSink.statisticsChanged(result);
    }

    public void onDomainPauseCancelled(PauseOperation op) {}
}
