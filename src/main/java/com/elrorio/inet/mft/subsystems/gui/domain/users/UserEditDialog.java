/*
 * Lays out six tab panels built elsewhere in one tabbed window with OK and Cancel, and reports the
 * user's choice to a UserEditDialogListener. The caller first calls prepare, which picks the first
 * tab and sizes and centers the window. It then calls show, which stores the listener and, because
 * the window is modal, returns only once close has hidden it. OK calls onDialogConfirmed, while
 * Cancel and the title-bar close button both call onDialogCancelled. Neither hides the window, so
 * the listener must call close.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebOptionsPanel;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPanel;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** The new-account dialog: general, resources, quota, IP access, domain administration and web tabs, with OK and Cancel. */
public class UserEditDialog implements ActionListener {

    private final JDialog dialog;
    private final JTabbedPane tabs;
    private final JButton okButton;
    private UserEditDialogListener listener;

    /**
     * Adding each panel's component to the tab pane makes the pane its parent; a Swing component
     * has only one parent, so adding these components anywhere else would take them out of this
     * dialog.
     */
    public UserEditDialog(Component owner, InfoPanel info, ResourcesPanel resources, QuotasPanel quotas, IpAccessPanel ipAccess,
                          DomainAdministrationPanel administration, WebOptionsPanel web) {
        dialog = ComponentLayouts.dialogFor(owner);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("user.new.title"));
        // Closing the window from its title bar leaves it open; the window listener below turns
        // that into a cancel.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        tabs = new JTabbedPane();
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.info"), info.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.resources"), resources.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.quotas"), quotas.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.ipAccess"), ipAccess.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.administration"), administration.getComponent());
        tabs.addTab(AccountsFilterDialog.MESSAGES.getText("tab.web"), web.getComponent());
        okButton = new JButton(AccountsFilterDialog.MESSAGES.getText("ok"));
        JButton cancelButton = new JButton(AccountsFilterDialog.MESSAGES.getText("cancel"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        panel.add(tabs, "wrap");
        panel.add(okButton, "split 2, right, growx 0, tag ok");
        panel.add(cancelButton, "growx 0, tag cancel");
        dialog.setContentPane(panel);
        // Uses the listener stored by the latest show, which is set whenever the window can be
        // closed.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onDialogCancelled(UserEditDialog.this);
            }
        });
    }

    /**
     * UsersView passes this window as the owner of its presenters' messages, so those messages
     * appear over it.
     */
    public Component getComponent() {
        return dialog;
    }

    public void prepare() {
        // Starting on the first tab each time drops whichever tab was left open last time.
        tabs.setSelectedIndex(0);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    public void show(UserEditDialogListener listener) {
        this.listener = listener;
        // Blocks until close() hides the modal window.
        dialog.setVisible(true);
    }

    public void close() {
        dialog.setVisible(false);
    }

    public void actionPerformed(ActionEvent e) {
        // Only OK and Cancel are registered here, so any other source is Cancel.
        if (e.getSource() == okButton) {
            listener.onDialogConfirmed(this);
        } else {
            listener.onDialogCancelled(this);
        }
    }
}
