/*
 * Frames the six tabs of an existing account with four buttons: change password, the general tab's
 * own save button, undo and close. Presses of the password, undo and close buttons go to one
 * UserManagementViewListener. A caller sets the listener and the login, which becomes part of the
 * title, and then calls enable to show the window on its first tab. clear hides the window and
 * drops the title and the listener, so later presses and close requests do nothing until a
 * listener is set again. The save button comes from the general tab, so its presses are not
 * handled here.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdminModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.AccountInfoModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebModel;
import com.elrorio.inet.mft.subsystems.gui.vfs.FilesModel;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** The window of an existing account: its tabs, and save, undo, change password and close. */
public class UserManagementView implements ActionListener, EditDialog {

    private final JDialog dialog;
    private final JTabbedPane tabs;
    private final JButton undoButton;
    private final JButton passwordButton;
    private UserManagementViewListener listener;

    public UserManagementView(Component parent, AccountInfoModel info, FilesModel files, QuotasModel quotas, IpAccessModel ipAccess,
                              DomainAdminModel administration, WebModel web) {
        dialog = ComponentLayouts.dialogFor(parent);
        // Closing the window from its title bar does not hide it; an EditCloseAdapter holding this
        // view is registered instead.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        tabs = new JTabbedPane();
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.info"), info.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.resources"), files.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.quotas"), quotas.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.ipAccess"), ipAccess.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.administration"), administration.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.web"), web.getComponent());
        undoButton = new JButton(AccountsFilterDialog.MESSAGES.getText("user.undo"));
        passwordButton = new JButton(AccountsFilterDialog.MESSAGES.getText("user.password"));
        JButton closeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("close"));
        undoButton.addActionListener(this);
        passwordButton.addActionListener(this);
        closeButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        panel.add(tabs, "wrap");
        panel.add(passwordButton, "split 4, growx 0");
        // "gapleft push" moves save, undo and close to the right, away from the password button.
        panel.add(info.getSaveButton(), "gapleft push, growx 0");
        panel.add(undoButton, "growx 0");
        panel.add(closeButton, "growx 0");
        dialog.setContentPane(panel);
        dialog.addWindowListener(new EditCloseAdapter(this));
    }

    public Component getPanel() {
        return dialog;
    }

    public void setEventListener(UserManagementViewListener listener) {
        this.listener = listener;
    }

    public void setLogin(String login) {
        // The title is the localized prefix, a space, then the login.
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("user.edit.title") + " " + login);
    }

    /**
     * Picks the first tab, fits the window to its content and centers it on its owner before
     * showing it.
     */
    public void enable() {
        tabs.setSelectedIndex(0);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    public void clear() {
        dialog.setVisible(false);
        dialog.setTitle(null);
        // Dropping the listener keeps later presses in this window from reaching the listener of
        // an account that is no longer shown.
        listener = null;
    }

    public void close() {
        // With no listener, that is after clear or before setEventListener, closing does nothing.
        if (listener != null) {
            listener.close(this);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (listener == null) {
            return;
        }
        // The password button asks the listener to reload the account, and undo asks it to refresh
        // the general tab.
        if (e.getSource() == passwordButton) {
            listener.reloadAccount(this);
        } else if (e.getSource() == undoButton) {
            listener.refreshInfo(this);
        } else {
            close();
        }
    }
}
