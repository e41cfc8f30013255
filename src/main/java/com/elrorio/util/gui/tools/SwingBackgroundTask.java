/*
 * Base for tasks that run on their own thread while a GlassPaneView covers the parent component.
 * runTask starts the thread, waits for the task to start, then shows the overlay. onStart holds
 * the task's thread until the overlay is showing or the task stops running. Completion and
 * cancellation both queue a ViewCloser on the event thread, and a failure is kept for
 * rethrowError.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.AbstractTask;
import com.elrorio.util.gui.background.Progress;
import com.elrorio.util.gui.background.ProgressListener;

import java.awt.Component;

import javax.swing.SwingUtilities;

public abstract class SwingBackgroundTask extends AbstractTask implements ProgressListener {

    protected SwingBackgroundTask(Component parent) {
        container = new com.elrorio.util.gui.background.swing.GlassPaneView(parent);
    }

    public void onProgress(Progress progress) {
    }

    protected void runTask() {
        (new Thread(this)).start();
        awaitStart();
        container.show(null);
    }

    @Override
    public void cancel() {
        // The closing of the view is queued right after cancelling rather than left to onDone.
        super.cancel();
        notifyDone();
    }

    @Override
    protected void onStart() {
        // Clears any error from an earlier run before this one starts.
        error = null;
        do {
            // Polls every 500 ms; an interrupt does not end the wait, only the overlay appearing
            // or the state leaving running does.
            if (container.isShowing() || !state.isRunning())
                break;
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // keep waiting for the overlay
            }
        } while (true);
    }

    @Override
    protected void onError(Throwable error) {
        this.error = error;
    }

    @Override
    protected void onDone() {
        super.onDone();
        notifyDone();
    }

    /**
     * Throws the error recorded by onError, if there is one.
     */
    protected void rethrowError() throws Throwable {
        if (error != null)
            throw error;
        else
            return;
    }

    protected void notifyDone() {
        SwingUtilities.invokeLater(new ViewCloser(this));
    }

    protected final com.elrorio.util.gui.background.swing.GlassPaneView container;
    protected Throwable error;
}
