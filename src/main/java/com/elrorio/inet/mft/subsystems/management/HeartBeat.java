/*
 * start creates one daemon thread running Poll, and stop interrupts it and clears the thread
 * field. runs compares the current thread with that field, and both the polling loop and every
 * callback queued on the Swing thread check it. So after a stop or a restart, an old thread and
 * its pending callbacks do nothing. The listener is called only on the Swing thread.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.util.ComponentException;

import javax.swing.SwingUtilities;

/**
 * Polls a server's statistics every period on a thread of its own and hands them to its listener on the Swing thread; it stops
 * at the first error, once the listener has heard of it.
 */
public class HeartBeat {

    private final Listener listener;
    private final long periodMillis;
    private Thread thread;

    public HeartBeat(Listener listener, long periodMillis) {
        this.listener = listener;
        this.periodMillis = periodMillis;
    }

    public synchronized void start(ManagementService managementService) throws ComponentException {
        if (thread != null)
            throw new ComponentException(thread.getName());
        thread = new Thread(new Poll(managementService), HeartBeat.class.getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null)
            thread.interrupt();
        // Clearing the field is what ends the loop even when the interrupt arrives outside the
        // sleep.
        thread = null;
    }

    private synchronized boolean runs(Thread poll) {
        return thread == poll;
    }

    public interface Listener {

        void onHeartBeat(HeartBeat heartBeat, ServerStatistics statistics);

        void onError(HeartBeat heartBeat, Exception ex);
    }

    private class Poll implements Runnable {

        private final ManagementService managementService;

        Poll(ManagementService managementService) {
            this.managementService = managementService;
        }

        public void run() {
            final Thread poll = Thread.currentThread();
            // The loop sleeps before each poll, so the first statistics arrive one period after
            // start.
            while (runs(poll)) {
                try {
                    Thread.sleep(periodMillis);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep, as sent by stop, ends the thread at once.
                    return;
                }
                try {
                    final ServerStatistics statistics = managementService.getServerStatistics();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Checked again on the Swing thread, since stop may have run between
                            // the poll and this delivery.
                            if (runs(poll))
                                listener.onHeartBeat(HeartBeat.this, statistics);
                        }
                    });
                } catch (final Exception e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (runs(poll))
                                listener.onError(HeartBeat.this, e);
                            // Checked again because onError may itself have called stop or start,
                            // and stop must not end a newer poll.
                            if (runs(poll))
                                stop();
                        }
                    });
                    // The poll thread ends here without waiting; the listener call and stop run
                    // later on the Swing thread.
                    return;
                }
            }
        }
    }
}
