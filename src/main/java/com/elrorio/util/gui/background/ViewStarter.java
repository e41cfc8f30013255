/*
 * Runnable that, when run, asks the background task it was built with to show its view.
 */
package com.elrorio.util.gui.background;

public class ViewStarter implements Runnable {

    final BackgroundTask task;

    public ViewStarter(BackgroundTask task) {
        this.task = task;
    }

    public void run() {
        task.showView();
    }
}
