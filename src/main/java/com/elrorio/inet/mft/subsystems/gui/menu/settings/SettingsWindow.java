/*
 * Holds a modal dialog with its sections stacked in one column above OK and cancel buttons. The
 * dialog is only packed and shown when sectionsInitialized is called. OK and cancel report to the
 * SettingsWindowListener, which must be set before then, and only close dismisses the dialog.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** The preferences window: its sections one under the other, with OK and cancel. */
public class SettingsWindow {
    static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.settings.messages");

    private final JDialog dialog;
    /**
     * wrap 1 puts each added section on its own row, and [grow,fill] stretches it to the dialog's
     * width.
     */
    private final JPanel sections = new JPanel(new MigLayout("wrap 1", "[grow,fill]"));
    private SettingsWindowListener listener;

    public SettingsWindow(Frame owner) {
        dialog = new JDialog(owner, MESSAGES.getText("title"), true);
        // The close box does nothing by itself; WindowCloser receives the window events instead.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowCloser(this));
        JButton ok = new JButton(MESSAGES.getText("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.windowAccepted(SettingsWindow.this);
            }
        });
        JButton cancel = new JButton(MESSAGES.getText("cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(sections, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setListener(SettingsWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Sections must all be added before sectionsInitialized, because pack sizes the dialog only
     * once.
     */
    public void addSection(Component section) {
        sections.add(section);
    }

    public void sectionsInitialized(SequentialDispatcher dispatcher) {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The dialog is modal, so this call blocks its caller until the dialog is closed.
        dialog.setVisible(true);
    }

    public void close() {
        dialog.dispose();
    }

    /**
     * Only notifies the listener; close must still be called to dismiss the dialog.
     */
    public void cancel() {
        listener.windowCancelled(this);
    }
}
