package com.elrorio.inet.mft.subsystems;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs jobs, each on its own period, from one daemon timer that ticks at a fixed rate. */
class ScheduledJobs {

    private static final Logger LOG = Logger.getLogger(ScheduledJobs.class.getName());

    private final Map<Runnable, long[]> jobs = new ConcurrentHashMap<Runnable, long[]>();

    ScheduledJobs(String name, long tick) {
        new Timer(name, true).schedule(new DelegatingTimerTask(this), tick, tick);
    }

    /** Runs the job every period milliseconds, the first time one period from now. */
    void add(Runnable job, long period) {
        jobs.put(job, new long[]{period, System.currentTimeMillis() + period});
    }

    void remove(Runnable job) {
        jobs.remove(job);
    }

    void runJobs() {
        for (Map.Entry<Runnable, long[]> entry : jobs.entrySet()) {
            long[] times = entry.getValue();
            long now = System.currentTimeMillis();
            if (now < times[1])
                continue;
            times[1] = now + times[0];
            try {
                entry.getKey().run();
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, "scheduled job failed", e);
            }
        }
    }
}
