/*
 * Application-modal prompt with one text field: show records the listener and displays the window.
 * List reports onViewOpened, and Cancel or the title bar's close box reports onViewCancelled. The
 * dialog never hides itself; getFilter gives the trimmed text and close hides the window when a
 * caller asks. reset empties the field, which otherwise keeps its text between showings.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.util.Messages;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Asks for the text the listed accounts must contain (in login, name or e-mail address); empty lists them all. */
public class AccountsFilterDialog implements ActionListener {

    /**
     * Message bundle of the whole users package; the other users windows read their texts from it
     * too.
     */
    static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");

    private final JDialog dialog;
    private final JTextField filter;
    private final JButton listButton;
    private AccountsFilterListener listener;

    public AccountsFilterDialog(Component owner) {
        dialog = ComponentLayouts.dialogFor(owner);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(MESSAGES.getText("filter.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        filter = new JTextField(20);
        listButton = new JButton(MESSAGES.getText("filter.list"));
        JButton cancelButton = new JButton(MESSAGES.getText("cancel"));
        listButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(MESSAGES.getText("filter.text")));
        panel.add(filter, "wrap");
        panel.add(listButton, "span, split 2, right, tag ok");
        panel.add(cancelButton, "tag cancel");
        dialog.setContentPane(panel);
        // Enter triggers List.
        dialog.getRootPane().setDefaultButton(listButton);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onViewCancelled(AccountsFilterDialog.this);
            }
        });
    }

    public Component getComponent() {
        return dialog;
    }

    public void reset() {
        filter.setText("");
    }

    public void show(AccountsFilterListener listener) {
        this.listener = listener;
        ComponentLayouts.showOverOwner(dialog);
    }

    public void close() {
        dialog.setVisible(false);
    }

    /**
     * Spaces around the text are dropped, so "  ann " filters as "ann" and a blank field gives "".
     */
    public String getFilter() {
        return filter.getText().trim();
    }

    public void actionPerformed(ActionEvent e) {
        // Any source other than List, that is Cancel, counts as cancelling.
        if (e.getSource() == listButton) {
            listener.onViewOpened(this);
        } else {
            listener.onViewCancelled(this);
        }
    }
}
