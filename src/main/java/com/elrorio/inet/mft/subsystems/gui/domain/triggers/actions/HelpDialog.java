/*
 * Base of modal help windows: a subclass fills the read-only, word-wrapped text and the title
 * through setHelp, and show records the listener and displays the window. Both the close button
 * and the title bar's close box report onHelpDismissed to that listener. The window never hides
 * itself; close only hides it, so the same dialog can be shown again.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerDialog;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerDialogListener;
import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Shows a help text under a title, with a close button. */
abstract class HelpDialog implements TriggerDialog, ActionListener {

    private final JDialog dialog;
    private final JTextArea text;
    private final JButton closeButton;

    private TriggerDialogListener listener;

    HelpDialog(Component parent, Clipboard clipboard) {
        dialog = ComponentLayouts.dialogFor(parent);
        dialog.setModal(true);
        // Closing from the title bar does nothing by itself; the window listener below turns it
        // into the same dismissal the close button sends.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        text = new JTextArea(8, 50);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        clipboard.install(text);
        closeButton = new JButton(ActionsListPanel.MESSAGES.getText("close"));
        closeButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        panel.add(new JScrollPane(text), "wrap");
        panel.add(closeButton, "tag ok");
        ComponentLayouts.setContent(dialog, panel, closeButton);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onHelpDismissed(HelpDialog.this);
            }
        });
    }

    void setHelp(String title, String help) {
        dialog.setTitle(title);
        text.setText(help);
        // Moves the caret back to the start so a long help text opens showing its first lines
        // instead of wherever the caret last was.
        text.setCaretPosition(0);
    }

    public void show(TriggerDialogListener listener) {
        // Stored before the window appears, since both dismissal paths read it.
        this.listener = listener;
        ComponentLayouts.showOverOwner(dialog);
    }

    public void close() {
        dialog.setVisible(false);
    }

    public void actionPerformed(ActionEvent e) {
        listener.onHelpDismissed(this);
    }
}
