/*
 * Collects a server's host, port, user and password in a modal dialog, opens the management
 * service with them, and loads the server context and statistics on a background thread. connect
 * checks the port, stores a new configuration on the service and starts load. load's done step
 * either hides the dialog and reports the result to the listener, or shows the error. A refresh
 * calls load without a connection, so the service is not reopened; if the refresh fails, the
 * dialog is opened with the error. open sets listener and managementService, and connect and
 * cancel use them, so open must run before either button acts.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.connect;

import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagerConnection;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

/**
 * Asks the host, port, user and password of a server, opens the management service on them and loads the server's context and
 * statistics; a refused login is shown in the dialog, which stays open.
 */
public class ConnectDialog {
    private static final String BUNDLE_NAME = "com.elrorio.inet.mft.subsystems.gui.menu.connect.messages";
    /**
     * Used when the service has no configuration yet; its timeout is also the one given to each
     * configuration that connect builds.
     */
    private static final ManagerConfiguration DEFAULT_CONFIGURATION = new ManagerConfiguration("", 10880, 10000L, "", "");

    private final Messages messages;
    private final JDialog dialog;
    private final JTextField hostField;
    private final JTextField portField;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JLabel errorLabel;
    private final JButton connectButton;

    private ConnectListener listener;
    private ManagementService managementService;

    public ConnectDialog(Component owner) {
        this.messages = new Messages(BUNDLE_NAME);
        this.dialog = ComponentLayouts.dialogFor(owner);
        this.hostField = new JTextField(20);
        this.portField = new JTextField(6);
        this.userField = new JTextField(20);
        this.passwordField = new JPasswordField(20);
        this.errorLabel = new JLabel();
        this.connectButton = new JButton(messages.getText("connect"));
        initialize();
    }

    public void show(ConnectListener listener, ManagementService managementService) {
        open(listener, managementService, null);
    }

    /**
     * connection is null when the service is already open, as on a refresh, and then only the
     * context and statistics are fetched. A non-null connection opens the service first and is
     * handed to the listener on success.
     */
    void load(final ConnectListener listener, final ManagementService managementService, final ManagerConnection connection) {
        new SwingWorker<Object[], Object>() {
            protected Object[] doInBackground() throws Exception {
                if (connection != null) {
                    managementService.open();
                }
                // Both results travel in one array, with the context at index 0 and the statistics
                // at index 1; done casts them back.
                return new Object[]{ServerContext.load(managementService), managementService.getServerStatistics()};
            }

            // SwingWorker runs done on the event dispatch thread, so the Swing calls below are
            // allowed here.
            protected void done() {
                Object[] loaded;
                try {
                    loaded = get();
                } catch (InterruptedException e) {
                    // An interrupted wait leaves the dialog as it is and tells the listener
                    // nothing.
                    return;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // Falls back to toString when the cause has no message, so a failure always
                    // puts some text in the label.
                    String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
                    // A visible dialog means the failure came from its own connect, so the error
                    // is shown and the fields are enabled again for another try. A hidden dialog
                    // means a refresh failed, so the dialog is opened with the message instead.
                    if (dialog.isVisible()) {
                        errorLabel.setText(message);
                        setBusy(false);
                        dialog.pack();
                    } else {
                        open(listener, managementService, message);
                    }
                    return;
                }
                // The dialog is hidden before the listener hears of the connection; on a refresh
                // it is already hidden.
                dialog.setVisible(false);
                listener.onConnected(ConnectDialog.this, connection, (ServerContext) loaded[0], (ServerStatistics) loaded[1]);
            }
        }.execute();
    }

    /**
     * Stores the listener and service that connect and cancel use, fills the fields from the
     * service's configuration, and shows the dialog. Because the dialog is modal, setVisible(true)
     * returns only once the dialog is hidden again.
     */
    private void open(ConnectListener listener, ManagementService managementService, String error) {
        this.listener = listener;
        this.managementService = managementService;
        ManagerConfiguration configuration = managementService.getConfiguration();
        if (configuration == null) {
            configuration = DEFAULT_CONFIGURATION;
        }
        hostField.setText(configuration.getHost());
        portField.setText(String.valueOf(configuration.getPort()));
        userField.setText(configuration.getLogin());
        // The password is never prefilled, so it must be typed for each connect.
        passwordField.setText(null);
        errorLabel.setText(error);
        setBusy(false);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    /**
     * Example: a port text of "abc" shows the port.invalid message and nothing else happens; a
     * text of " 10880 " is trimmed and parsed to 10880.
     */
    private void connect() {
        int port;
        try {
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            errorLabel.setText(messages.getText("port.invalid"));
            dialog.pack();
            return;
        }
        String host = hostField.getText().trim();
        String user = userField.getText().trim();
        // The new configuration is stored on the service before load runs, replacing any earlier
        // one.
        managementService.setConfiguration(new ManagerConfiguration(host, port, DEFAULT_CONFIGURATION.getTimeout(), user,
                new String(passwordField.getPassword())));
        errorLabel.setText(null);
        // Disables the fields and the connect button while the load runs, so a second connect
        // cannot start; the cancel button stays enabled.
        setBusy(true);
        load(listener, managementService, new ManagerConnection(host, port, user));
    }

    /**
     * Reached from the cancel button and from the window's close box; the dialog is hidden before
     * the listener hears of the cancel.
     */
    private void cancel() {
        dialog.setVisible(false);
        listener.onConnectCancelled(this);
    }

    private void setBusy(boolean busy) {
        hostField.setEnabled(!busy);
        portField.setEnabled(!busy);
        userField.setEnabled(!busy);
        passwordField.setEnabled(!busy);
        connectButton.setEnabled(!busy);
    }

    private void initialize() {
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connect();
            }
        });
        JButton cancelButton = new JButton(messages.getText("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        ComponentLayouts.equalizeWidths(connectButton, cancelButton);

        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(messages.getText("host")));
        panel.add(hostField, "wrap");
        panel.add(new JLabel(messages.getText("port")));
        panel.add(portField, "growx 0, wrap");
        panel.add(new JLabel(messages.getText("user")));
        panel.add(userField, "wrap");
        panel.add(new JLabel(messages.getText("password")));
        panel.add(passwordField, "wrap para");
        panel.add(errorLabel, "span 2, wrap para");
        // "tag ok" and "tag cancel" let MigLayout order the two buttons in the platform's usual
        // way.
        panel.add(connectButton, "span 2, split 2, tag ok");
        panel.add(cancelButton, "tag cancel");
        panel.setBorder(ComponentLayouts.standardBorder());

        dialog.setTitle(messages.getText("title"));
        dialog.setContentPane(panel);
        dialog.getRootPane().setDefaultButton(connectButton);
        // Closing the window does nothing by itself; the window listener below routes it through
        // cancel, so the listener is told.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        dialog.setModal(true);
    }
}
