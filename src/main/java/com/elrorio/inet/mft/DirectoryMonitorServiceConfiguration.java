package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of a domain's directory monitor service. */
public class DirectoryMonitorServiceConfiguration implements Serializable {
    private final int threadPoolSize;

    public DirectoryMonitorServiceConfiguration(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
