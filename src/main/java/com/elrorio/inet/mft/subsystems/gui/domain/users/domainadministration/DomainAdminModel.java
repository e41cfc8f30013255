/*
 * Builds a one-row Swing form: a label, a read-only text field that shows a local root path and
 * has clipboard support, and a button whose action a controller supplies later through
 * setRootAction. A controller stores the loaded DomainAdministration with setAdministration and
 * reads it back through getAdministration. clear empties the shown path and drops the stored
 * administration.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** The domain administration tab of an account: the local folder of its root and the button that finds it; the administration is kept as loaded. */
public class DomainAdminModel {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");

    private final JPanel panel;
    private final JTextField rootDirectory;
    private final JButton rootButton;
    private DomainAdministration administration;

    public DomainAdminModel(ClipboardHandler clipboard) {
        // Three columns: the label, a field that grows to fill the width, and the button.
        panel = new JPanel(new MigLayout("", "[][grow,fill][]", ""));
        rootDirectory = new JTextField(30);
        // The path is read-only for the user; only setRootDirectory changes it.
        rootDirectory.setEditable(false);
        clipboard.install(rootDirectory);
        rootButton = new JButton(MESSAGES.getText("admin.root"));
        panel.add(new JLabel(MESSAGES.getText("admin.rootDirectory")));
        panel.add(rootDirectory);
        panel.add(rootButton);
    }

    public JComponent getComponent() {
        return panel;
    }

    void setRootAction(ActionListener action) {
        // Listeners are added, not replaced, so registering twice makes one click fire both.
        rootButton.addActionListener(action);
    }

    void setRootDirectory(String path) {
        rootDirectory.setText(path);
    }

    void setAdministration(DomainAdministration administration) {
        this.administration = administration;
    }

    DomainAdministration getAdministration() {
        // Hands out a new DomainAdministration built from the stored one with its one-argument
        // constructor, or null when nothing is loaded or after clear.
        return administration != null ? new DomainAdministration(administration) : null;
    }

    void clear() {
        rootDirectory.setText("");
        administration = null;
    }
}
