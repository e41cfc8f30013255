package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.util.MessageBundle;
import com.elrorio.util.gui.background.BackgroundTask;
import com.elrorio.util.gui.background.swing.ProgressView;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A server call run on a background thread behind a progress dialog. A failure is shown to the
 * user and then reported like a cancel through {@link #onCancel()}.
 */
public abstract class ServerOperation extends BackgroundTask {

    private static final MessageBundle MESSAGES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.operation.messages");

    private final Component owner;

    protected ServerOperation(Component owner) {
        super(new ProgressView(owner));
        this.owner = owner;
    }

    protected void launch(String messageKey) {
        view.setIndeterminate(true);
        view.setMessage(MESSAGES.getString(messageKey));
        launch();
    }

    protected void onError(Exception ex) {
        String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        JOptionPane.showMessageDialog(owner, message, MESSAGES.getString("error.title"), JOptionPane.ERROR_MESSAGE);
        onCancel();
    }
}
