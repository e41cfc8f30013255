/*
 * Controls the administration tab of an existing account. create builds the controller and
 * registers it as the model's button action, and load stores the listener and the administration.
 * A click calls the listener's openLocalRoot with this panel. openFolder shows a path and opens it
 * with the desktop, warning on any failure. clear empties the model and drops the listener, so
 * clicks do nothing until load runs again.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.util.Messages;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

/** The domain administration tab of an existing account; its button opens the local folder of the root. */
public class DomainAdminPanel implements ActionListener {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");

    public static DomainAdminPanel create(Component owner, DomainAdminModel model) {
        DomainAdminPanel panel = new DomainAdminPanel(owner, model);
        // The constructor is private, so this is the only place the panel is wired to the button
        // and made to receive clicks in actionPerformed.
        model.setRootAction(panel);
        return panel;
    }

    private final Component owner;
    private final DomainAdminModel model;
    private DomainAdminEvents listener;

    private DomainAdminPanel(Component owner, DomainAdminModel model) {
        this.owner = owner;
        this.model = model;
    }

    public void load(DomainAdminEvents listener, List<String> templates, DomainAdministration administration) {
        this.listener = listener;
        model.setAdministration(administration);
    }

    public DomainAdministration getAdministration() {
        return model.getAdministration();
    }

    public void openFolder(String path) {
        // The path is written into the field before opening it, so it stays visible even when
        // opening fails.
        model.setRootDirectory(path);
        try {
            Desktop.getDesktop().open(new File(path));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(owner, path, MESSAGES.getText("admin.openFailed"), JOptionPane.WARNING_MESSAGE);
        }
    }

    public void clear() {
        model.clear();
        listener = null;
    }

    public void actionPerformed(ActionEvent e) {
        // The listener is null before load and after clear, so clicks are ignored then.
        if (listener != null) {
            listener.openLocalRoot(this);
        }
    }
}
