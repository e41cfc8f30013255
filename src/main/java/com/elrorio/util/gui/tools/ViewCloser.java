/*
 * Runnable that, when run, closes the container of the background task it holds.
 */
package com.elrorio.util.gui.tools;

class ViewCloser implements Runnable {

  final SwingBackgroundTask task;

  ViewCloser(SwingBackgroundTask backgroundTask) {
    this.task = backgroundTask;
  }

  public void run() {
    this.task.container.close();
  }
}
