package com.elrorio.util.gui.tools;

class DelegatingRunnable implements Runnable {

  final SwingBackgroundTask this$0;

  DelegatingRunnable(SwingBackgroundTask backgroundTask) {
    this.this$0 = backgroundTask;
  }

  public void run() {
    this.this$0.container.close();
  }
}
