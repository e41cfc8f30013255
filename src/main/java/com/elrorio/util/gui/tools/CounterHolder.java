package com.elrorio.util.gui.tools;

class CounterHolder implements Runnable {

    private final DialogTask task;

    CounterHolder(DialogTask task) {
        this.task = task;
    }

    public void run() {
        task.hideDialog();
    }
}
