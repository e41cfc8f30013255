/*
 * Holds the thread pool size of a domain's directory monitor service, set once by the constructor.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.Configuration;

/** Settings of a domain's directory monitor service. */
public class DirectoryMonitorServiceConfiguration extends Configuration {
    private final int threadPoolSize;

    public DirectoryMonitorServiceConfiguration(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
