package com.elrorio.util;

/**
 * Contract for a task whose execution can be cancelled through {@link #cancel()}.
 * @see  Runnable
 */
public interface CancellableTask extends Runnable {
    /**
     * Checks if the current task has been cancelled.
     * @return <code>true</code> if this task has been cancelled, <code>false</code> otherwise
     */
    boolean isCancelled();

    /**
     * Checks if the current task is done.
     * @return <code>true</code> if this task is done, <code>false</code> otherwise
     */
    boolean isDone();

    /**
     * Stops the current task.
     */
    void cancel();
}
