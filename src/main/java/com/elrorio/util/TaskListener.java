package com.elrorio.util;

/** Hears an {@link AbstractTask} start, fail and end, on the task's own thread. */
public interface TaskListener {

    void waitForDialog(AbstractTask task);

    void reportFailure(AbstractTask task, Throwable error);

    void finish(AbstractTask task);
}
