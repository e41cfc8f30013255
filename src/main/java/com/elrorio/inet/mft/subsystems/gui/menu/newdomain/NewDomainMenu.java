/*
 * Runs a modal dialog that asks for a new domain's name and description, checks the name, and
 * hands a DomainDescriptor to a CreateDomainOperation to store on the server. show sets the
 * listener, the service and the list of taken names, empties both fields, and blocks until the
 * dialog is hidden. finish checks the name and, if it passes, starts the operation with this
 * object as its listener; onDomainCreated then hides the dialog and passes the descriptor on.
 * Cancelling, by button or by closing the window, hides the dialog and tells the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.newdomain;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.gui.ListPredicate;
import com.elrorio.inet.mft.subsystems.gui.NameFilter;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateDomainListener;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateDomainOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** The wizard that asks a new domain's name and description and stores the domain on the server. */
public class NewDomainMenu implements CreateDomainListener {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.newdomain.messages");

    private final JDialog dialog;
    private final JTextField nameField = new JTextField(20);
    private final JTextField descriptionField = new JTextField(30);
    /**
     * Built once from ListPredicate.createReserved; a name that it filters to a non-empty array
     * counts as reserved.
     */
    private final NameFilter reservedNames;
    private final CreateDomainOperation createOperation;

    /**
     * These three fields are replaced on every show and read by finish and cancel, so show must
     * run first.
     */
    private NewDomainListener listener;
    private ManagementService managementService;
    private Collection<String> existingNames;

    public static NewDomainMenu create(Component owner) {
        return new NewDomainMenu(owner);
    }

    private NewDomainMenu(Component owner) {
        dialog = ComponentLayouts.dialogFor(owner);
        reservedNames = ListPredicate.createReserved();
        // The operation is given this dialog, built once, and reused for every domain created
        // through this menu.
        createOperation = CreateDomainOperation.create(dialog);
        buildDialog();
    }

    public void show(NewDomainListener listener, ManagementService managementService, ServerContext context,
                     Collection<String> existingNames) {
        this.listener = listener;
        this.managementService = managementService;
        this.existingNames = existingNames;
        // Clears what was typed during an earlier use of the dialog.
        nameField.setText("");
        descriptionField.setText("");
        dialog.setLocationRelativeTo(dialog.getParent());
        // The dialog is modal, so this returns only after it is hidden by a created domain or a
        // cancel.
        dialog.setVisible(true);
    }

    public void onDomainCreated(CreateDomainOperation operation, DomainDescriptor descriptor) {
        // Hidden before the listener is told, which also lets the blocked show call return.
        dialog.setVisible(false);
        listener.onDomainCreated(this, descriptor);
    }

    /**
     * A cancelled create leaves the dialog open with its fields as they were, so the user can
     * change them or cancel.
     */
    public void onDomainCreateCancelled(CreateDomainOperation operation) {
    }

    /**
     * The checks run in order and only the first failure is shown: empty, then reserved, then
     * taken. existingNames.contains compares the trimmed name exactly, so "Sales" and "sales"
     * count as different names. Example: "  web  " is trimmed to "web" before every check and
     * before it goes into the descriptor.
     */
    private void finish() {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            showError("name.empty");
        } else if (reservedNames.filter(name).length > 0) {
            showError("name.reserved");
        } else if (existingNames.contains(name)) {
            showError("name.exists");
        } else {
            createOperation.execute(this, managementService, new DomainDescriptor(name, descriptionField.getText().trim()));
        }
    }

    private void cancel() {
        dialog.setVisible(false);
        listener.onNewDomainCancelled(this);
    }

    /**
     * Warns with the bundle text for key, then puts focus back on the name field so the name can
     * be corrected.
     */
    private void showError(String key) {
        JOptionPane.showMessageDialog(dialog, MESSAGES.getText(key), MESSAGES.getText("title"), JOptionPane.WARNING_MESSAGE);
        nameField.requestFocusInWindow();
    }

    private void buildDialog() {
        JButton finishButton = new JButton(MESSAGES.getText("finish"));
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        JButton cancelButton = new JButton(MESSAGES.getText("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        ComponentLayouts.equalizeWidths(finishButton, cancelButton);

        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(MESSAGES.getText("intro")), "span 2, wrap para");
        panel.add(new JLabel(MESSAGES.getText("name")));
        panel.add(nameField, "wrap");
        panel.add(new JLabel(MESSAGES.getText("description")));
        panel.add(descriptionField, "wrap para");
        panel.add(finishButton, "span 2, split 2, tag ok");
        panel.add(cancelButton, "tag cancel");
        panel.setBorder(ComponentLayouts.standardBorder());

        dialog.setTitle(MESSAGES.getText("title"));
        dialog.setContentPane(panel);
        dialog.getRootPane().setDefaultButton(finishButton);
        // Closing the window does nothing by itself; the window listener below routes it through
        // cancel.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        dialog.setModal(true);
        // Packed once here, since the layout does not change between shows.
        dialog.pack();
    }
}
