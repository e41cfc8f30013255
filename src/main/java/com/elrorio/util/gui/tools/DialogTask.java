/*
 * Runs an AbstractTask through a TaskExecutor while a TaskDialog is shown. execute wraps the task
 * in a ForwardingTask, registers itself as that wrapper's listener, submits it and waits for it to
 * start, and only then shows the dialog. When the wrapper reports finish, a DialogHider is queued
 * on the Swing event thread. A DialogCloser is attached to the dialog's window events at
 * construction.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.AbstractTask;
import com.elrorio.util.Guard;
import com.elrorio.util.TaskExecutor;
import com.elrorio.util.TaskListener;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class DialogTask extends AbstractTask implements TaskListener {

    public DialogTask(TaskDialog dialog, AbstractTask task, TaskExecutor executor)    {
        Guard.notNull(dialog);
        this.dialog = dialog;
        Guard.notNull(task);
        this.task = task;
        Guard.notNull(executor);
        this.executor = executor;
        this.dialog.addWindowListener(new DialogCloser(this));
    }

    public DialogTask(String title, boolean modal, AbstractTask task, TaskExecutor executor) {
        this(new TaskDialog(null, title, modal), task, executor);
    }

    public DialogTask(Frame owner, String title, boolean modal, AbstractTask task, TaskExecutor executor) {
        this(new TaskDialog(owner, title, modal), task, executor);
    }

    /**
     * Polls every 100 ms until the dialog is visible or the given task is cancelled; an interrupt
     * does not end the wait.
     */
    public void waitForDialog(AbstractTask task)    {
        while (!dialog.isVisible() && !task.isCancelled())
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // keep waiting for the dialog
            }
    }

    public void reportFailure(AbstractTask task, Throwable error) {
    }

    public void finish(AbstractTask task) {
        // The dialog work is queued with invokeLater instead of running on the calling thread.
        SwingUtilities.invokeLater(new DialogHider(this));
    }

    public JDialog getDialog()   {
        return dialog;
    }

    @Override
    protected void execute()
        throws Exception{
        // The task is submitted and started before the dialog is shown, because setVisible(true)
        // on a modal dialog blocks this thread until the dialog is hidden.
        runTask();
        showDialog();
        // A modal dialog is disposed here once setVisible returns; a non-modal one is disposed in
        // hideDialog instead.
        if (dialog.isModal())
            disposeDialog();
    }

    private void runTask()  {
        ForwardingTask inner = new ForwardingTask(task);
        inner.addListener(this);
        executor.submit(inner);
        inner.awaitStart();
    }

    private void showDialog() {
        dialog.setVisible(true);
    }

    final void hideDialog()  {
        dialog.setVisible(false);
        if (!dialog.isModal())
            disposeDialog();
    }

    private void disposeDialog()    {
        dialog.dispose();
    }

    private final JDialog dialog;
    final AbstractTask task;
    private final TaskExecutor executor;
}
