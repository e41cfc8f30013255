package com.elrorio.util.gui.background;

import com.elrorio.util.Guard;

/**
 * An abstract implementation of the <code>{@link Task}</code> interface
 * which executes in a background thread. Subclasses fill in the
 * <code>{@link #execute()}</code>, <code>{@link #onCancel()}</code>,
 * <code>{@link #onComplete()}</code> and <code>{@link #onError(Exception)}</code>
 * methods. The <code>{@link #launch()}</code> method runs the task.
 */
public abstract class  BackgroundTask implements Task {

    protected final View view;
    protected volatile boolean cancelled;

    public BackgroundTask(View view) {
        Guard.notNull(view);

        this.view = view;
    }

    /**
     * Stops the task unless it was already stopped: the view is notified and
     * <code>{@link #onCancel()}</code> is called. Once stopped, neither
     * <code>{@link #onComplete()}</code> nor <code>{@link #onError(Exception)}</code>
     * is called back.
     */
    public synchronized void cancel(View source) {
        if (cancelled) {
            return;
        }

        cancelled = true;

        view.onDone();
        onCancel();
    }

    /**
     * Runs <code>{@link #execute()}</code> in a separate thread and shows the view
     * on the UI thread. The view is closed and the result reported on the UI thread
     * once the execution completes.
     */
    protected void launch() {
        cancelled = false;
        Thread taskThread = new Thread(new TaskRunner(this));
        taskThread.start();
        UiThread.invokeLater(new ViewStarter(this));
    }

    protected abstract void execute() throws Exception;

    protected abstract void onCancel();

    protected void showView() {
        view.show(this);
    }

    protected abstract void onComplete();

    protected abstract void onError(Exception ex);
}
