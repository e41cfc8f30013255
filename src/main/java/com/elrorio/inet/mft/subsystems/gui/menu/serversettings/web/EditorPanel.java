/*
 * Lays out OK, apply and cancel buttons in a right-aligned row, with labels from the given bundle.
 * The ok, apply and cancel methods each forward to the matching SettingsListener callback, with
 * this panel as the source.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.util.Guard;
import com.elrorio.util.MessageBundle;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The OK, apply and cancel buttons of a settings editor. */
public class EditorPanel extends JPanel {
    private final SettingsListener listener;

    public EditorPanel(SettingsListener listener, MessageBundle messages) {
        super(new FlowLayout(FlowLayout.RIGHT));
        // Guard.notNull checks the listener here, before any button can be pressed.
        Guard.notNull(listener);
        this.listener = listener;
        JButton okButton = new JButton(messages.getString("ok"));
        okButton.addActionListener(new OkListener(this));
        JButton applyButton = new JButton(messages.getString("apply"));
        applyButton.addActionListener(new ApplyListener(this));
        JButton cancelButton = new JButton(messages.getString("cancel"));
        cancelButton.addActionListener(new CancelListener(this));
        add(okButton);
        add(applyButton);
        add(cancelButton);
    }

    /**
     * Public, so code other than the OK button can also trigger the same callback.
     */
    public void ok() {
        listener.okPressed(this);
    }

    public void apply() {
        listener.applyPressed(this);
    }

    public void cancel() {
        listener.cancelPressed(this);
    }
}
