package com.elrorio.inet.mft;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.NamedEventRegistry;

/**
 * A domain of the server: its own registry of handlers, with a description, a paused state and its log.
 */
public class Domain extends NamedEventRegistry implements AbstractAction.RequestExecutor {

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

    public <R> R execute(R request) throws Exception {
        return process(request);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
