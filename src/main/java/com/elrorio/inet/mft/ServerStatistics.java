/*
 * Captures server uptime, memory, thread count and management connection count, together with one
 * DomainStatistics entry per domain. Every field is final except managementConnections, which has
 * a setter so it can be corrected after construction.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;
import java.util.List;

/** Uptime, memory, threads and management connections of the server, with the statistics of each domain. */
public class ServerStatistics implements Serializable {
    private final long uptime;
    private final long maxMemory;
    private final long usedMemory;
    private final int threadCount;
    private int managementConnections;
    /**
     * The list is kept by reference. Java serialization of this object succeeds only if the list
     * and its elements are serializable.
     */
    private final List<DomainStatistics> domainStatistics;

    public ServerStatistics(long uptime, long maxMemory, long usedMemory, int threadCount, int managementConnections,
            List<DomainStatistics> domainStatistics) {
        this.uptime = uptime;
        this.maxMemory = maxMemory;
        this.usedMemory = usedMemory;
        this.threadCount = threadCount;
        this.managementConnections = managementConnections;
        this.domainStatistics = domainStatistics;
    }

    public long getUptime() {
        return uptime;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    public long getUsedMemory() {
        return usedMemory;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getManagementConnections() {
        return managementConnections;
    }

    /**
     * This is the only setter, and it replaces the value given to the constructor.
     */
    public void setManagementConnections(int managementConnections) {
        this.managementConnections = managementConnections;
    }

    public List<DomainStatistics> getDomainStatistics() {
        return domainStatistics;
    }
}
