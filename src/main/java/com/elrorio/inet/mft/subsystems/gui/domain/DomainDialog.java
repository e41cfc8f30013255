/*
 * Builds a window whose close button does not close it, holding a tab pane above a strip with a
 * state label and four buttons. The tabs are added later by setStatisticsModel, setStatisticsChart
 * and setLogSource, in the order of those calls. show must be given a listener before any button
 * press or window close, because both report to the listener field. Every button press goes
 * through requested, which picks the listener method by comparing the event source with the four
 * button fields. updateState sets the title and the state text, and close disposes the window.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.subsystems.gui.DomainState;
import com.elrorio.inet.mft.subsystems.gui.domain.logging.LogSource;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsChart;
import com.elrorio.inet.mft.subsystems.gui.domain.statistics.StatisticsModel;
import com.elrorio.util.Guard;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

/** The log and statistics window of a domain, with its start, stop, restart and pause buttons. */
public class DomainDialog {

    private static final Dimension defaultSize = new Dimension(640, 480);

    private final Messages messages;
    private final JDialog dialog;
    private final JTabbedPane tabs;
    private final JLabel stateLabel;
    private final JButton startButton;
    private final JButton stopButton;
    private final JButton restartButton;
    private final JButton pauseButton;
    /**
     * Set by show and replaced on each later show; until then it is null.
     */
    private DomainStateListener listener;

    public DomainDialog(Component parent) {
        messages = new Messages(DomainDialog.class.getName());
        dialog = ComponentLayouts.dialogFor(parent);
        tabs = new JTabbedPane();
        stateLabel = new JLabel();
        startButton = button("start");
        stopButton = button("stop");
        restartButton = button("restart");
        pauseButton = button("pause");

        JPanel buttons = ComponentLayouts.buttonRow(
                new JButton[] { startButton, stopButton, restartButton, pauseButton }, FlowLayout.RIGHT);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(stateLabel, BorderLayout.WEST);
        bottom.add(buttons, BorderLayout.EAST);
        bottom.setBorder(ComponentLayouts.standardBorder());

        JPanel content = new JPanel(new BorderLayout());
        content.add(tabs, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        // Closing the window does not hide it; windowClosing passes the decision to the listener's
        // onDialogClosed.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                listener.onDialogClosed(DomainDialog.this);
            }
        });
        dialog.setSize(defaultSize);
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void setStatisticsModel(StatisticsModel model) {
        JTable table = new JTable(model);
        // With the header removed, the table shows only the rows of the model.
        table.setTableHeader(null);
        // Each call adds another tab, so calling a setter twice yields two tabs.
        tabs.addTab(messages.getText("statistics"), new JScrollPane(table));
    }

    public void setStatisticsChart(StatisticsChart chart) {
        chart.setBorder(ComponentLayouts.standardBorder());
        tabs.addTab(messages.getText("chart"), chart);
    }

    public void setLogSource(LogSource source) {
        tabs.addTab(messages.getText("log"), source.getComponent());
    }

    public void show(DomainStateListener listener) {
        Guard.notNull(listener);
        this.listener = listener;
        // Only the first show of a hidden dialog centres it over its parent; a visible dialog
        // keeps its place and is just brought to front.
        if (!dialog.isVisible()) {
            dialog.setLocationRelativeTo(dialog.getParent());
            dialog.setVisible(true);
        }
        dialog.toFront();
    }

    public void updateState(String domainName, DomainState state) {
        dialog.setTitle(domainName);
        // The enum constant name of the state is used as the message key for the label text.
        stateLabel.setText(messages.getText(state.name()));
    }

    public void close() {
        dialog.dispose();
    }

    private JButton button(String key) {
        JButton button = new JButton(messages.getText(key));
        // The mnemonic comes from the same message key as the button text.
        button.setMnemonic(messages.getMnemonic(key));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                requested(e.getSource());
            }
        });
        return button;
    }

    /**
     * Anything not start, stop or restart is taken as pause; only the four buttons made by button
     * register this handler.
     */
    private void requested(Object button) {
        if (button == startButton) {
            listener.onStartRequested(this);
        } else if (button == stopButton) {
            listener.onStopRequested(this);
        } else if (button == restartButton) {
            listener.onRestartRequested(this);
        } else {
            listener.onPauseRequested(this);
        }
    }
}
