/*
 * Application-modal password dialog that serves as an AccountPanel: open stores the listener,
 * service, domain and login, empties both fields and shows the window. OK passes a matching,
 * non-empty password to ValidatePasswordOperation, whose answer arrives in onPasswordAccepted or
 * onPasswordRefused. Cancel and acceptance both end in close, which hides the window, wipes the
 * fields and reports onDone.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.subsystems.gui.operation.ValidatePasswordListener;
import com.elrorio.inet.mft.subsystems.gui.operation.ValidatePasswordOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.gui.clipboard.ClipboardHandler;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Asks a new password twice and has the server check it against the domain's rules; a refusal shows the server's message and keeps the dialog open. */
public class OperationsPanel implements ActionListener, ValidatePasswordListener, AccountPanel {

    public static OperationsPanel create(Component owner, ClipboardHandler clipboard) {
        JDialog dialog = ComponentLayouts.dialogFor(owner);
        // The panel and its operation share the one dialog built here.
        return new OperationsPanel(dialog, ValidatePasswordOperation.create(dialog));
    }

    private final JDialog dialog;
    private final ValidatePasswordOperation operation;
    private final JPasswordField password;
    private final JPasswordField confirmation;
    private final JButton okButton;
    /**
     * Set by open; close calls onDone on it, so open must precede any close.
     */
    private UserActionCallbacks listener;
    /**
     * Held only between open and close; close drops it.
     */
    private ManagementService managementService;
    private String domainName;
    private String login;

    private OperationsPanel(JDialog dialog, ValidatePasswordOperation operation) {
        this.dialog = dialog;
        this.operation = operation;
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("password.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        password = new JPasswordField(20);
        confirmation = new JPasswordField(20);
        okButton = new JButton(AccountsFilterDialog.MESSAGES.getText("ok"));
        JButton cancelButton = new JButton(AccountsFilterDialog.MESSAGES.getText("cancel"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("info.password")));
        panel.add(password, "wrap");
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("info.confirmation")));
        panel.add(confirmation, "wrap");
        panel.add(okButton, "span, split 2, right, growx 0, tag ok");
        panel.add(cancelButton, "growx 0, tag cancel");
        dialog.setContentPane(panel);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.addWindowListener(new PanelCloseAdapter(this));
    }

    public void open(UserActionCallbacks listener, ManagementService managementService, String domainName, String login) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.login = login;
        password.setText("");
        confirmation.setText("");
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        // With application modality this call blocks until the window is hidden.
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Anything but OK, that is Cancel, closes without a password.
        if (e.getSource() != okButton) {
            close();
        } else if (password.getPassword().length == 0 || !Arrays.equals(password.getPassword(), confirmation.getPassword())) {
            // Reached when the password is empty or differs from the confirmation, e.g. "abc"
            // against "abd". The error shows before any server call, and the window stays open for
            // another try.
            JOptionPane.showMessageDialog(dialog, AccountsFilterDialog.MESSAGES.getText("info.passwordMismatch"),
                    AccountsFilterDialog.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
        } else {
            // Only a password typed the same twice reaches the operation, converted to a String.
            operation.execute(this, managementService, domainName, login, new String(password.getPassword()));
        }
    }

    public void onPasswordAccepted(ValidatePasswordOperation operation, String password) {
        // The listener gets the password before close sends onDone.
        listener.onPasswordChanged(this, password);
        close();
    }

    /**
     * Nothing happens here, so the window stays open with the fields as typed.
     */
    public void onPasswordRefused(ValidatePasswordOperation operation) {
    }

    public void close() {
        dialog.setVisible(false);
        // Emptying both fields keeps the typed password out of the next showing.
        password.setText("");
        confirmation.setText("");
        managementService = null;
        listener.onDone(this);
    }
}
