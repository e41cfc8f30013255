package com.elrorio.util;

/** Runs each submitted task on a thread of its own. */
public class TaskExecutor {

    public void submit(AbstractTask task) {
        new Thread(task).start();
    }
}
