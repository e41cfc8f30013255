package com.elrorio.inet.mft.monitor;

import java.io.Serializable;

/** A watched directory of a domain: its folder, subfolders or not, polling period, file age to report and size quota. */
public class DirectoryMonitor implements Serializable {

    private String name;
    private String pathname;
    private boolean monitorRecursively;
    private Long latencyPeriod;
    private Long maxFileAgeMillis;
    private Long quota;
    private String owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public boolean getMonitorRecursively() {
        return monitorRecursively;
    }

    public void setMonitorRecursively(boolean monitorRecursively) {
        this.monitorRecursively = monitorRecursively;
    }

    /** Milliseconds between two polls. */
    public Long getLatencyPeriod() {
        return latencyPeriod;
    }

    public void setLatencyPeriod(Long latencyPeriod) {
        this.latencyPeriod = latencyPeriod;
    }

    public Long getMaxFileAgeMillis() {
        return maxFileAgeMillis;
    }

    public void setMaxFileAgeMillis(Long maxFileAgeMillis) {
        this.maxFileAgeMillis = maxFileAgeMillis;
    }

    /** Bytes the folder's files may hold in all. */
    public Long getQuota() {
        return quota;
    }

    public void setQuota(Long quota) {
        this.quota = quota;
    }

    /** The login of the account the monitor belongs to. */
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
