/*
 * Posted to the UI thread after execute returns, it closes the view and calls onComplete unless
 * the task was cancelled, holding the task lock that cancel also takes.
 */
package com.elrorio.util.gui.background;

public class CompletionNotifier implements Runnable {

    final BackgroundTask task;

    public CompletionNotifier(BackgroundTask task) {
        this.task = task;
    }

    public void run() {
        synchronized (task) {
            task.view.close();
            if (!task.cancelled) {
                task.onComplete();
            }
        }
    }
}
