/*
 * Runs a task once on the calling thread and reports its progress to listeners. run marks the task
 * running, releases any thread waiting in awaitStart and lets each listener wait for its dialog.
 * It then calls onStart, and execute unless the task was cancelled. Any Throwable goes to onError
 * and then to each listener's reportFailure, and the finally block always sets DONE, calls onDone
 * and notifies each listener's finish.
 */
package com.elrorio.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** A cancellable piece of work run once by a thread; its listeners hear it start, fail and end. */
public abstract class AbstractTask implements Runnable {

    protected volatile State state = State.NEW;

    /**
     * Copy-on-write, so listeners may be added while run iterates; one added mid-loop is not seen
     * by that loop.
     */
    private final List<TaskListener> listeners = new CopyOnWriteArrayList<TaskListener>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile boolean cancelled;

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public void run() {
        state = State.RUNNING;
        started.countDown();
        try {
            for (TaskListener listener : listeners) {
                listener.waitForDialog(this);
            }
            onStart();
            if (!isCancelled()) {
                execute();
            }
        } catch (Throwable error) {
            onError(error);
            for (TaskListener listener : listeners) {
                listener.reportFailure(this, error);
            }
        } finally {
            state = State.DONE;
            onDone();
            for (TaskListener listener : listeners) {
                listener.finish(this);
            }
        }
    }

    /**
     * Only sets a flag: it keeps execute from starting after onStart, and a running execute must
     * poll isCancelled itself.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void awaitStart() {
        try {
            // When interrupted, the method restores the interrupt flag and returns even if the
            // task has not started.
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected abstract void execute() throws Exception;

    protected void onStart() {
    }

    protected void onError(Throwable error) {
    }

    protected void onDone() {
    }

    /** Where a task is in its single run. */
    public enum State {
        NEW, RUNNING, DONE;

        public boolean isRunning() {
            return this == RUNNING;
        }
    }
}
