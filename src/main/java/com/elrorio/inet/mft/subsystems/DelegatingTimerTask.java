/*
 * A timer task that, on each run, calls runJobs on the ScheduledJobs instance passed to its
 * constructor.
 */
package com.elrorio.inet.mft.subsystems;

import java.util.TimerTask;

class DelegatingTimerTask extends TimerTask {

    final ScheduledJobs owner;

    DelegatingTimerTask(ScheduledJobs owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runJobs();
    }
}
