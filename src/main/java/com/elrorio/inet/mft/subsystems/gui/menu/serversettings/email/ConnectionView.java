/*
 * Panel for the SMTP connection: a service switch, fields for host, port, connection type,
 * account, debug file, sender and reply-to, and buttons that ask the listener to pick a debug file
 * or send a test mail. Setters fill the controls and getters read them back. The getters trim the
 * host, debug file, sender and reply-to text but not the username or password. The connection
 * types must be loaded with setConnectionTypes before setConnectionType can select one.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;
import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/** The SMTP connection of the e-mail service: server, account, sender and debug file. */
public class ConnectionView extends JPanel {
    final MessageBundle resources = TextEntryDialog.RESOURCES;

    private final JCheckBox enabled = new JCheckBox(resources.getString("connection.enabled"));
    private final JTextField host = new JTextField(25);
    /**
     * Starts at 25 and accepts 0 to 65535, the range of a TCP port.
     */
    private final JSpinner port = new JSpinner(new SpinnerNumberModel(25, 0, 65535, 1));
    private final JComboBox connectionType = new JComboBox();
    private final JTextField username = new JTextField(25);
    private final JPasswordField password = new JPasswordField(25);
    private final JTextField debugFile = new JTextField(25);
    private final JTextField sender = new JTextField(25);
    private final JTextField replyTo = new JTextField(25);
    /**
     * Both buttons call this without a null check, so setListener must be called before either
     * button is pressed.
     */
    private ConnectionViewListener listener;

    public ConnectionView(ClipboardSupport clipboard) {
        // Three columns: labels, growing fields, and a third column used only by the debug file
        // chooser button.
        super(new MigLayout("", "[][grow,fill][]"));
        connectionType.setRenderer(new LocalizedListCellRenderer(this));
        JButton chooseFile = new JButton(resources.getString("connection.chooseFile"));
        chooseFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.onDebugFileRequested(ConnectionView.this);
            }
        });
        JButton sendTest = new JButton(resources.getString("connection.sendTest"));
        sendTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.onTestMailRequested(ConnectionView.this);
            }
        });
        add(enabled, "span, wrap");
        row("connection.host", host);
        row("connection.port", port);
        row("connection.type", connectionType);
        row("connection.username", username);
        row("connection.password", password);
        add(new JLabel(resources.getString("connection.debugFile")));
        add(debugFile);
        add(chooseFile, "wrap");
        row("connection.sender", sender);
        row("connection.replyTo", replyTo);
        add(sendTest, "span, right");
        // Each text field, the password field included, gets the shared clipboard handling.
        for (JTextField field : new JTextField[] {host, username, password, debugFile, sender, replyTo}) {
            clipboard.install(field);
        }
    }

    /**
     * Adds a localized label and its field, then ends the row.
     */
    private void row(String key, java.awt.Component field) {
        add(new JLabel(resources.getString(key)));
        add(field, "wrap");
    }

    public void setListener(ConnectionViewListener listener) {
        this.listener = listener;
    }

    public void setServiceEnabled(boolean value) {
        enabled.setSelected(value);
    }

    public boolean isServiceEnabled() {
        return enabled.isSelected();
    }

    public void setHost(String value) {
        host.setText(value);
    }

    public String getHost() {
        return host.getText().trim();
    }

    public void setPort(int value) {
        port.setValue(value);
    }

    public int getPort() {
        return ((Number) port.getValue()).intValue();
    }

    public void setConnectionTypes(String[] types) {
        // Old entries are removed first, so the list holds exactly the given types in the given
        // order.
        connectionType.removeAllItems();
        for (String type : types) {
            connectionType.addItem(type);
        }
    }

    public void setConnectionType(String value) {
        // On this non-editable combo box, a value that is not in the list leaves the current
        // selection unchanged.
        connectionType.setSelectedItem(value);
    }

    public String getConnectionType() {
        // Returns null when the list is empty.
        return (String) connectionType.getSelectedItem();
    }

    public void setUsername(String value) {
        username.setText(value);
    }

    public String getUsername() {
        // Not trimmed, unlike the host and address fields, so any surrounding spaces reach the
        // caller.
        return username.getText();
    }

    public void setPassword(String value) {
        password.setText(value);
    }

    public String getPassword() {
        // The field returns a char array, which is turned into a String here.
        return new String(password.getPassword());
    }

    public void setDebugFile(String value) {
        debugFile.setText(value);
    }

    public String getDebugFile() {
        return debugFile.getText().trim();
    }

    public void setSender(String value) {
        sender.setText(value);
    }

    public String getSender() {
        return sender.getText().trim();
    }

    public void setReplyTo(String value) {
        replyTo.setText(value);
    }

    public String getReplyTo() {
        return replyTo.getText().trim();
    }
}
