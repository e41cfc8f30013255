/*
 * Posted to the UI thread when execute throws, it closes the view and reports the exception to
 * onError unless the task was cancelled, holding the task lock that cancel also takes.
 */
package com.elrorio.util.gui.background;

public class ErrorNotifier implements Runnable {

    final BackgroundTask task;
    private final Exception error;

    public ErrorNotifier(BackgroundTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    public void run() {
        synchronized (task) {
            task.view.close();

            if(!task.cancelled) {
                task.onError(error);
            }
        }
    }
}
