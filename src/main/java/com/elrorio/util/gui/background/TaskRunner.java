/*
 * Acts as the worker-thread body of a background task: it waits until the view reports that it is
 * showing, runs execute, and then posts a completion notifier or an error notifier to the UI
 * thread.
 */
package com.elrorio.util.gui.background;

public class TaskRunner implements Runnable {

    final BackgroundTask task;

    public TaskRunner(BackgroundTask task) {
        this.task = task;
    }

    public void run() {
        try {
            awaitViewVisible();
            task.execute();
            UiThread.invokeLater(new CompletionNotifier(task));
        }
        catch (Exception ex) {
            UiThread.invokeLater(new ErrorNotifier(task, ex));
        }
    }
    
    private void awaitViewVisible() {
        // Polls every 100 ms and ignores interruption.
        while ( !task.view.isShowing()) {
            try {
                Thread.sleep(100);
            }
            catch (Exception ignored) {}
        }
    }    
}
