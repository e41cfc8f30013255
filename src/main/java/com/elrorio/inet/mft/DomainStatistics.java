/*
 * Serializable snapshot of one domain, filled in through setters: running and paused flags,
 * per-connection statistics and a log text.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.Lists;

import java.io.Serializable;
import java.util.List;

/** The state of a domain, its user connections and the log lines it wrote since the last poll. */
public class DomainStatistics implements Serializable {
    private final String domainName;
    private String log;
    private boolean paused;
    private boolean running;
    private List<ConnectionStatistics> connections;

    public DomainStatistics(String domainName) {
        this.domainName = domainName;
        // The log starts empty and the connection list starts empty from Lists.newList. A fresh
        // instance therefore reads as not running and not paused, with no connections and no log,
        // rather than holding nulls.
        this.log = "";
        this.connections = Lists.newList();
    }

    public String getDomainName() {
        return domainName;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public List<ConnectionStatistics> getConnections() {
        return connections;
    }

    public void setConnections(List<ConnectionStatistics> connections) {
        this.connections = connections;
    }
}
