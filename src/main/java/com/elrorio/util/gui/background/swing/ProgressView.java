/*
 * Shows a task in a modal dialog containing a string-painted progress bar. The constructor builds
 * the UI through protected hooks that subclasses may override. Updates from any thread are queued
 * onto the Swing event thread as small updater runnables. show records the task and, because the
 * dialog is modal, blocks its caller until the dialog is closed.
 */
package com.elrorio.util.gui.background.swing;

import com.elrorio.util.Guard;
import com.elrorio.util.gui.background.Task;
import com.elrorio.util.gui.background.View;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Provides a modal progress dialog for the targeted task.
 */
public class ProgressView  implements View {

    protected static final Dimension PREFERRED_SIZE = new Dimension(300, 20);

    protected final JProgressBar progressBar = new JProgressBar();
    protected final JDialog dialog;
    protected Task task;

    public ProgressView(Component parent) {
        this.dialog = ComponentLayouts.dialogFor(parent);
        // Any overridden hooks run here, before subclass fields are assigned.
        initUi();
    }

    public void show(Task task) {
        Guard.notNull(task);

        // cancelTask uses this field, so show must run before any cancellation through the view.
        this.task = task;

        dialog.setVisible(true);
    }

    public void close() {
        dialog.dispose();
    }

    /**
     * TaskRunner polls this method before it starts executing the task.
     */
    public boolean isShowing() {
        return dialog.isVisible();
    }

    public void setProgress(int progress) {
        SwingUtilities.invokeLater(new ProgressUpdater(this, progress));
    }

    public void setMessage(String message) {
        SwingUtilities.invokeLater(new ProgressMessageUpdater(this, message));
    }

    public void setIndeterminate(boolean indeterminate) {
        SwingUtilities.invokeLater(new IndeterminateUpdater(this, indeterminate));
    }

    public void onDone() {}

    protected void cancelTask() {
        task.cancel(this);
    }

    protected void initUi() {
        // The bar is sized before configureDialog runs because pack sizes the dialog from the
        // preferred sizes of its content.
        setupProgress();
        configureDialog();
        addCloseListener();
    }

    private void setupProgress() {
        configureProgressBar();
    }

    protected void configureDialog() {
        dialog.setContentPane(createContentPanel());
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setResizable(false);
        dialog.setModal(true);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
    }

    protected void addCloseListener() {
        dialog.addWindowListener(new CloseListener(this));
    }

    protected void configureProgressBar() {
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(PREFERRED_SIZE);
        // A blank string replaces the default percentage text.
        progressBar.setString("");
    }

    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.add(progressBar);

        return panel;
    }
}
