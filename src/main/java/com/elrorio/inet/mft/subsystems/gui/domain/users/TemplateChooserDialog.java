/*
 * Shows a modal window with the domain's name and a drop-down of template names, and hands the
 * outcome to a TemplateChooserListener. The caller fills in the names and the domain, may call
 * reset, and then calls show, which stores the listener and blocks until close hides the window.
 * OK calls the listener's save and Cancel calls its cancel; neither hides the window, so the
 * listener must call close. The chosen name is read back through getSelectedTemplateName.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Asks which of the domain's account templates a new account starts from. */
public class TemplateChooserDialog implements ActionListener {

    private final JDialog dialog;
    private final JLabel domainName;
    private final JComboBox<String> templates;
    private final JButton okButton;
    private TemplateChooserListener listener;

    public TemplateChooserDialog(Component owner) {
        dialog = ComponentLayouts.dialogFor(owner);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("template.choose.title"));
        // Closing the window from its title bar does not hide it; only close() hides it.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        domainName = new JLabel();
        templates = new JComboBox<String>();
        okButton = new JButton(AccountsFilterDialog.MESSAGES.getText("ok"));
        JButton cancelButton = new JButton(AccountsFilterDialog.MESSAGES.getText("cancel"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("template.domain")));
        panel.add(domainName, "wrap");
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("template.name")));
        panel.add(templates, "wrap");
        panel.add(okButton, "span, split 2, right, growx 0, tag ok");
        panel.add(cancelButton, "growx 0, tag cancel");
        dialog.setContentPane(panel);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.addWindowListener(new WindowClosingAdapter(this));
    }

    /**
     * Replaces the whole list; an empty collection leaves the combo box empty, and show then
     * disables OK.
     */
    public void setTemplateNames(Collection<String> names) {
        templates.removeAllItems();
        for (String name : names) {
            templates.addItem(name);
        }
    }

    public void reset() {
        // Index 0 picks the first name; -1 clears the selection of an empty list, so
        // getSelectedTemplateName then returns null.
        templates.setSelectedIndex(templates.getItemCount() > 0 ? 0 : -1);
    }

    public void setDomainName(String name) {
        domainName.setText(name);
    }

    /**
     * The window is application-modal, so setVisible(true) returns only after close() hides it.
     * The listener is stored first because buttons pressed while the window is open call it.
     */
    public void show(TemplateChooserListener listener) {
        this.listener = listener;
        // OK cannot be pressed while the list is empty, so save is never reached with nothing to
        // pick.
        okButton.setEnabled(templates.getItemCount() > 0);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    public void close() {
        dialog.setVisible(false);
    }

    /**
     * Needs the listener stored by show.
     */
    public void cancel() {
        listener.cancel(this);
    }

    public String getSelectedTemplateName() {
        return (String) templates.getSelectedItem();
    }

    public void actionPerformed(ActionEvent e) {
        // Only OK and Cancel are registered here, so any other source is Cancel.
        if (e.getSource() == okButton) {
            listener.save(this);
        } else {
            cancel();
        }
    }
}
