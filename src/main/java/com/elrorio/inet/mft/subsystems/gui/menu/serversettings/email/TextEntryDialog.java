/*
 * Base for modal dialogs that ask for one line of text. Each call to open builds a new dialog
 * around a single text field that is kept and reused. OK, cancel and the close box are routed to
 * the subclass's confirmed and cancelled hooks. Labels and the title are looked up under the
 * subclass's key prefix. Neither hook closes the window, and the field keeps its text between
 * openings until reset or setText changes it.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.util.MessageBundle;
import com.elrorio.util.gui.clipboard.ClipboardSupport;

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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** A modal dialog asking for one line of text, confirmed or cancelled. */
abstract class TextEntryDialog {
    static final MessageBundle RESOURCES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.messages");

    private final Component parent;
    private final String prefix;
    private final JTextField field = new JTextField(30);
    private JDialog dialog;

    TextEntryDialog(Component parent, ClipboardSupport clipboard, String prefix) {
        this.parent = parent;
        this.prefix = prefix;
        // Clipboard support is installed once, on the field that every dialog built by open
        // reuses.
        clipboard.install(field);
    }

    public void reset() {
        field.setText("");
    }

    /**
     * Safe to call twice: after the first dispose the reference is null, so a second call does
     * nothing.
     */
    public void close() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }

    /**
     * Leading and trailing whitespace is removed, so input made only of spaces comes back as an
     * empty string.
     */
    String getText() {
        return field.getText().trim();
    }

    void setText(String text) {
        field.setText(text);
    }

    void open() {
        // The title key is the prefix plus .title, for example testRecipient.title. The owner is
        // the window that contains parent, and the dialog is modal for the whole application.
        dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), RESOURCES.getString(prefix + ".title"), Dialog.ModalityType.APPLICATION_MODAL);
        // The close box does nothing by itself; the listener added below turns it into cancelled,
        // so the dialog stays open until close is called.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelled();
            }
        });
        // Two columns: the label, then the field, which grows to fill the width. The buttons below
        // span both columns on a second row.
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]"));
        panel.add(new JLabel(RESOURCES.getString(prefix + ".label")));
        panel.add(field, "wrap");
        JButton ok = new JButton(RESOURCES.getString("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed();
            }
        });
        JButton cancel = new JButton(RESOURCES.getString("cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelled();
            }
        });
        panel.add(ok, "span, split 2, tag ok");
        panel.add(cancel, "tag cancel");
        // Makes Enter in the field act as OK, so it also leads to confirmed.
        dialog.getRootPane().setDefaultButton(ok);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // The dialog is application modal, so this call blocks until it is hidden or disposed,
        // normally through close in a confirmed or cancelled handler.
        dialog.setVisible(true);
    }

    abstract void confirmed();

    abstract void cancelled();
}
