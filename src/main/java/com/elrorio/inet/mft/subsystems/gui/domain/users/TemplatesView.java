/*
 * Puts the template list beside add, edit and remove buttons and forwards each step to the
 * TemplateListener it is given. Adding asks for a name, trims it, and passes onTemplateAdded a new
 * template that has only that name, no resources, null limits and a NullVerifier. Editing starts
 * an in-place edit of the user name, and the changed template comes back from the list through
 * templateChanged. Removal goes through a confirmer that reports to the TemplateRemovalCallback.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.VirtualFileDescriptor;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The users tab's account templates: add one by a new name, edit the selected one's user name in the list,
 * remove the selected one once confirmed. A name that is taken is refused and asked again.
 */
public class TemplatesView implements CompletionCallback {

    private final Component owner;
    private final TemplateListener listener;
    private final TemplateRemovalCallback removal;
    private final TemplateListPanel list;
    private final TemplateRemovalConfirmer confirmer;
    /**
     * Shows the duplicate-name message. This view is its completion callback, so onAcknowledged
     * runs after the user has seen the message.
     */
    private final MessageDialogNotifier notifier;
    private final JButton editButton;
    private final JButton removeButton;
    private final JPanel panel;

    public TemplatesView(Component owner, TemplateListener listener, TemplateRemovalCallback removal) {
        this.owner = owner;
        this.listener = listener;
        this.removal = removal;
        list = new TemplateListPanel(this);
        confirmer = new TemplateRemovalConfirmer(owner);
        notifier = new MessageDialogNotifier(owner);
        JButton addButton = new JButton(AccountsFilterDialog.MESSAGES.getText("templates.add"));
        editButton = new JButton(AccountsFilterDialog.MESSAGES.getText("templates.edit"));
        removeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("templates.remove"));
        addButton.addActionListener(new AddTemplateAction(this));
        editButton.addActionListener(new EditTemplateAction(this));
        removeButton.addActionListener(new RemoveTemplateAction(this));
        panel = new JPanel(new MigLayout("ins 0", "[grow,fill][]", "[][][][grow]"));
        panel.add(list.getComponent(), "span 1 4, grow");
        panel.add(addButton, "growx, wrap");
        panel.add(editButton, "growx, wrap");
        panel.add(removeButton, "growx, wrap");
        // Nothing is selected at first, so both buttons stay off until selectionChanged turns them
        // on.
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setTemplates(Collection<AccountTemplate> templates) {
        list.setTemplates(templates);
    }

    public AccountTemplate getSelectedTemplate() {
        return list.getSelectedTemplate();
    }

    void addTemplate() {
        String name = JOptionPane.showInputDialog(owner, AccountsFilterDialog.MESSAGES.getText("templates.name"));
        // Cancel gives null, and a blank or spaces-only name is dropped without a message.
        if (name == null || name.trim().length() == 0) {
            return;
        }
        try {
            if (list.hasTemplate(name.trim())) {
                // The exception only jumps to the message below; its argument is null.
                throw new DuplicateNameException(null);
            }
            listener.onTemplateAdded(this, new AccountTemplate(name.trim(), null, new VirtualFileDescriptor[0], null, null, null, null, null,
                    null, new IPAccessVerifier.NullVerifier()));
        } catch (DuplicateNameException e) {
            notifier.notifyDone(this);
        }
    }

    void editTemplate() {
        list.editSelected();
    }

    void removeTemplate() {
        AccountTemplate template = list.getSelectedTemplate();
        if (template != null) {
            // The confirmer gets the template and the removal callback; nothing is removed here.
            confirmer.confirmRemoval(removal, template);
        }
    }

    void selectionChanged() {
        // Runs on each change of the list's selection and keeps edit and remove usable only while
        // a template is selected.
        boolean selected = list.getSelectedTemplate() != null;
        editButton.setEnabled(selected);
        removeButton.setEnabled(selected);
        listener.onTemplateSelected(this);
    }

    void templateChanged(AccountTemplate template, int column) {
        listener.onTemplateChanged(this, template, column);
    }

    /**
     * Opens the name prompt again after the duplicate message so the user can type another name;
     * cancelling that prompt ends the loop.
     */
    public void onAcknowledged() {
        addTemplate();
    }
}
