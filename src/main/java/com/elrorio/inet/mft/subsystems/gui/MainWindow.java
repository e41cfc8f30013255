/*
 * Builds the Swing content of the given frame once, in the constructor: menus, a toolbar and popup
 * with the per-domain commands, a single-selection table of domains, and a status bar with four
 * labels. Menu items, buttons, popup items and table clicks all go to one Dispatcher, which maps
 * the command string to a MainViewListener call. For commands starting with "domain." it takes the
 * domain from the selected row. The MainView methods only change the labels or the table model. A
 * listener must be set before the user acts, because the dispatcher and the close handler call it
 * without a null check.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.subsystems.management.ManagerConnection;
import com.elrorio.util.ByteSizes;
import com.elrorio.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/** The Swing main window: a table of the server's domains, the menus and a status bar. */
public class MainWindow implements MainView {
    /**
     * Base name of the bundle that supplies every label, menu text, column header and state text
     * in this window.
     */
    private static final String BUNDLE_NAME = "com.elrorio.inet.mft.subsystems.gui.main";

    private final Messages messages;
    private final MainFrame frame;
    private final DomainTableModel domains;
    private final JTable table;
    private final JLabel connectionLabel;
    private final JLabel serverInfoLabel;
    private final JLabel statisticsLabel;
    private final JLabel memoryLabel;
    /**
     * Stays null until setListener is called.
     */
    private MainViewListener listener;

    public MainWindow(MainFrame frame) {
        this.messages = new Messages(BUNDLE_NAME);
        this.frame = frame;
        this.domains = new DomainTableModel();
        // The table reads its rows from this model, so every row change goes through the model's
        // fire methods.
        this.table = new JTable(domains);
        this.connectionLabel = new JLabel();
        this.serverInfoLabel = new JLabel();
        this.statisticsLabel = new JLabel();
        this.memoryLabel = new JLabel();
        initialize();
    }

    public void setListener(MainViewListener listener) {
        this.listener = listener;
    }

    public void showConnection(ManagerConnection connection) {
        // Shown as user@host:port after the localized prefix.
        connectionLabel.setText(messages.getText("status.connection") + " " + connection.getUser() + "@"
                + connection.getHost() + ":" + connection.getPort());
    }

    public void showServerInfo(ServerInfo serverInfo) {
        serverInfoLabel.setText(messages.getText("status.version") + " " + serverInfo.getApplicationVersion());
    }

    public void showStatistics(ServerStatistics statistics) {
        // Uptime comes in milliseconds and is shown as h:mm:ss: for 3723000 ms, seconds is 3723
        // and the text is 1:02:03. Hours do not wrap at 24, so 90000 s shows 25:00:00.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(statistics.getUptime());
        statisticsLabel.setText(messages.getText("status.uptime") + " "
                + String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60) + "  "
                + messages.getText("status.memory") + " " + ByteSizes.format(statistics.getUsedMemory()) + " / "
                + ByteSizes.format(statistics.getMaxMemory()) + "  "
                + messages.getText("status.threads") + " " + statistics.getThreadCount());
        // The selection is read by domain name before the model is replaced, because a full data
        // change clears the table's selection. It is then restored on the row with the same name,
        // if that domain is still listed.
        String selected = selectedDomain();
        domains.setDomains(statistics.getDomainStatistics());
        // With no selection the name is null, no domain name equals null, so row is -1 and nothing
        // is selected.
        int row = domains.indexOf(selected);
        if (row > -1) {
            table.setRowSelectionInterval(row, row);
        }
    }

    public void showMemoryUsage(long usedMegaBytes, long maxMegaBytes) {
        // The arguments are megabytes; shifting left by 20 multiplies by 1048576, so 256 becomes
        // 268435456 bytes for ByteSizes.format.
        memoryLabel.setText(messages.getText("status.client") + " " + ByteSizes.format(usedMegaBytes << 20) + " / "
                + ByteSizes.format(maxMegaBytes << 20));
    }

    public void clearStatus() {
        // Null text empties each label; the domain table is left unchanged.
        connectionLabel.setText(null);
        serverInfoLabel.setText(null);
        statisticsLabel.setText(null);
        memoryLabel.setText(null);
    }

    public void addDomain(DomainStatistics statistics) {
        // Add and update both go through the model's update, which appends a row for an unknown
        // name and replaces the row of a known one, so a repeated add never duplicates a domain.
        domains.update(statistics);
    }

    public void updateDomain(DomainStatistics statistics) {
        domains.update(statistics);
    }

    public void removeDomain(String domainName) {
        // A name that is not listed is ignored.
        domains.remove(domainName);
    }

    public void clearDomains() {
        // An empty list clears the table the same way a full statistics refresh replaces it.
        domains.setDomains(new ArrayList<DomainStatistics>());
    }

    private void initialize() {
        // One dispatcher serves menu items, toolbar buttons, popup items and table clicks. Each
        // command string is both the message key for its text and the key the dispatcher switches
        // on.
        Dispatcher dispatcher = new Dispatcher();

        JMenuBar menuBar = new JMenuBar();
        JMenu serverMenu = new JMenu(messages.getText("menu.server"));
        serverMenu.add(item("menu.connect", dispatcher));
        serverMenu.add(item("menu.disconnect", dispatcher));
        serverMenu.add(item("menu.refresh", dispatcher));
        serverMenu.addSeparator();
        serverMenu.add(item("menu.settings", dispatcher));
        serverMenu.add(item("menu.serverSettings", dispatcher));
        serverMenu.add(item("menu.keyManager", dispatcher));
        serverMenu.add(item("menu.memory", dispatcher));
        serverMenu.addSeparator();
        // Exit sends the same request as closing the window.
        serverMenu.add(item("menu.exit", dispatcher));
        menuBar.add(serverMenu);
        JMenu domainMenu = new JMenu(messages.getText("menu.domains"));
        domainMenu.add(item("menu.newDomain", dispatcher));
        domainMenu.addSeparator();
        domainMenu.add(item("menu.startDomains", dispatcher));
        domainMenu.add(item("menu.stopDomains", dispatcher));
        domainMenu.add(item("menu.restartDomains", dispatcher));
        domainMenu.add(item("menu.pauseDomains", dispatcher));
        menuBar.add(domainMenu);
        JMenu helpMenu = new JMenu(messages.getText("menu.help"));
        helpMenu.add(item("menu.helpContents", dispatcher));
        helpMenu.add(item("menu.about", dispatcher));
        menuBar.add(helpMenu);
        frame.setJMenuBar(menuBar);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // Each domain command gets a toolbar button and a popup item with the same command string,
        // so both reach dispatchDomain.
        JPopupMenu popup = new JPopupMenu();
        String[] domainCommands = {"domain.start", "domain.stop", "domain.restart", "domain.pause", "domain.log",
                "domain.properties", "domain.remove"};
        for (String command : domainCommands) {
            JButton button = new JButton(messages.getText(command));
            button.setActionCommand(command);
            button.addActionListener(dispatcher);
            toolBar.add(button);
            popup.add(item(command, dispatcher));
        }

        // Single selection matches selectedDomain, which reads only one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setComponentPopupMenu(popup);
        // As a mouse listener, the dispatcher turns a double click on the table into a log
        // request.
        table.addMouseListener(dispatcher);

        // With wrap 2 the four labels form two rows of two, and the second column grows with the
        // width.
        JPanel statusBar = new JPanel(new MigLayout("insets 2 4 2 4, wrap 2", "[][grow]"));
        statusBar.add(connectionLabel);
        statusBar.add(serverInfoLabel);
        statusBar.add(statisticsLabel);
        statusBar.add(memoryLabel);
        statusBar.setBorder(BorderFactory.createEtchedBorder());

        JPanel content = new JPanel(new BorderLayout());
        content.add(toolBar, BorderLayout.NORTH);
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);
        frame.setContentPane(content);
        frame.setTitle(messages.getText("title"));
        // The frame's close button goes to the listener. MainFrame sets DO_NOTHING_ON_CLOSE, so
        // the window stays open unless the listener closes it.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onCloseRequested(MainWindow.this);
            }
        });
    }

    /**
     * The command is also the message key for the item's text.
     */
    private JMenuItem item(String command, ActionListener actionListener) {
        JMenuItem item = new JMenuItem(messages.getText(command));
        item.setActionCommand(command);
        item.addActionListener(actionListener);
        return item;
    }

    /**
     * The view row is converted to a model index before the model is read; with no selection the
     * result is null.
     */
    private String selectedDomain() {
        int row = table.getSelectedRow();
        return row < 0 ? null : domains.get(table.convertRowIndexToModel(row)).getDomainName();
    }

    private class Dispatcher extends MouseAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Commands starting with "domain." need a selected row; without one the event does
            // nothing.
            if (command.startsWith("domain.")) {
                String domainName = selectedDomain();
                if (domainName != null) {
                    dispatchDomain(command, domainName);
                }
            } else {
                dispatch(command);
            }
        }

        public void mouseClicked(MouseEvent e) {
            String domainName = selectedDomain();
            // getClickCount() == 2 matches only the second click of a double click, so a third
            // click in the same burst does not ask again.
            if (e.getClickCount() == 2 && domainName != null) {
                listener.showDomainLog(domainName);
            }
        }

        /**
         * Each command maps to one listener call; domain.log makes the same request as a double
         * click, and an unknown command is ignored.
         */
        private void dispatchDomain(String command, String domainName) {
            if (command.equals("domain.start")) {
                listener.startDomain(domainName);
            } else if (command.equals("domain.stop")) {
                listener.stopDomain(domainName);
            } else if (command.equals("domain.restart")) {
                listener.restartDomain(domainName);
            } else if (command.equals("domain.pause")) {
                listener.pauseDomain(domainName);
            } else if (command.equals("domain.log")) {
                listener.showDomainLog(domainName);
            } else if (command.equals("domain.properties")) {
                listener.editDomain(domainName);
            } else if (command.equals("domain.remove")) {
                listener.removeDomain(domainName);
            }
        }

        /**
         * menu.newDomain is the only menu command that passes no view; the others pass this
         * window. A command with no branch is ignored.
         */
        private void dispatch(String command) {
            if (command.equals("menu.connect")) {
                listener.onConnectRequested(MainWindow.this);
            } else if (command.equals("menu.disconnect")) {
                listener.onDisconnectRequested(MainWindow.this);
            } else if (command.equals("menu.refresh")) {
                listener.onRefreshRequested(MainWindow.this);
            } else if (command.equals("menu.settings")) {
                listener.onSettingsRequested(MainWindow.this);
            } else if (command.equals("menu.serverSettings")) {
                listener.onServerSettingsRequested(MainWindow.this);
            } else if (command.equals("menu.keyManager")) {
                listener.onKeyManagerRequested(MainWindow.this);
            } else if (command.equals("menu.memory")) {
                listener.onMemoryRequested(MainWindow.this);
            } else if (command.equals("menu.exit")) {
                listener.onCloseRequested(MainWindow.this);
            } else if (command.equals("menu.newDomain")) {
                listener.createDomain();
            } else if (command.equals("menu.startDomains")) {
                listener.onStartDomainRequested(MainWindow.this);
            } else if (command.equals("menu.stopDomains")) {
                listener.onStopDomainRequested(MainWindow.this);
            } else if (command.equals("menu.restartDomains")) {
                listener.onRestartDomainRequested(MainWindow.this);
            } else if (command.equals("menu.pauseDomains")) {
                listener.onPauseDomainRequested(MainWindow.this);
            } else if (command.equals("menu.helpContents")) {
                listener.onHelpRequested(MainWindow.this);
            } else if (command.equals("menu.about")) {
                listener.onAboutRequested(MainWindow.this);
            }
        }
    }

    /**
     * Rows keep the order they were given in, and update appends new domains at the end. Rows are
     * found by domain name with a linear scan.
     */
    private class DomainTableModel extends AbstractTableModel {
        private final List<DomainStatistics> rows = new ArrayList<DomainStatistics>();

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            // Column 0 is the domain name; any other column index shows the state.
            return 2;
        }

        public String getColumnName(int column) {
            return messages.getText(column == 0 ? "column.domain" : "column.state");
        }

        public Object getValueAt(int row, int column) {
            DomainStatistics statistics = rows.get(row);
            // The state's enum name, such as RUNNING, PAUSED or STOPPED, is used as the message
            // key for its text.
            return column == 0 ? statistics.getDomainName() : messages.getText(DomainState.stateFor(statistics).name());
        }

        DomainStatistics get(int row) {
            return rows.get(row);
        }

        int indexOf(String domainName) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getDomainName().equals(domainName)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies the elements into the model's own list, so later changes to the caller's list do
         * not reach the table, then signals a full change.
         */
        void setDomains(List<DomainStatistics> domains) {
            rows.clear();
            rows.addAll(domains);
            fireTableDataChanged();
        }

        void update(DomainStatistics statistics) {
            int row = indexOf(statistics.getDomainName());
            if (row < 0) {
                rows.add(statistics);
                // A new row is always appended, and only that last index is reported as inserted.
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            } else {
                rows.set(row, statistics);
                // A known domain's row is replaced in place, and only that row is reported as
                // updated.
                fireTableRowsUpdated(row, row);
            }
        }

        void remove(String domainName) {
            int row = indexOf(domainName);
            if (row > -1) {
                rows.remove(row);
                // Removing shifts the later rows up by one; the event names the removed index so
                // the table can adjust.
                fireTableRowsDeleted(row, row);
            }
        }
    }
}
