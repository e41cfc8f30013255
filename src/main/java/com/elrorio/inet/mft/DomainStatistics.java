package com.elrorio.inet.mft;

import java.io.Serializable;

/** The state of a domain and the log lines it wrote since the last poll. */
public class DomainStatistics implements Serializable {
    private final String domainName;
    private String log;
    private boolean paused;

    public DomainStatistics(String domainName) {
        this.domainName = domainName;
        this.log = "";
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

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
