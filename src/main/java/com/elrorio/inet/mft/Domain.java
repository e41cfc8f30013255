package com.elrorio.inet.mft;

import com.elrorio.util.NamedEventRegistry;

/**
 * A domain of the server: its own registry of handlers, with a description, a paused state and its log.
 */
public class Domain extends NamedEventRegistry {

    private volatile String description;
    private volatile boolean paused;
    private final DomainLog log = new DomainLog();

    public Domain(String name, String description) {
        super(name);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DomainLog getLog() {
        return log;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
