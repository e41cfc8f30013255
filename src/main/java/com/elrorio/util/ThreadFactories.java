/*
 * Each factory from named has its own counter, so its threads are called name-1, name-2 and so on;
 * daemon threads do not keep the JVM running.
 */
package com.elrorio.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread factories for executors: daemon threads named after their pool and numbered. */
public final class ThreadFactories {

    private ThreadFactories() {
    }

    public static ThreadFactory named(final String name) {
        // Atomic so that numbers stay unique when several threads ask the factory at once.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
