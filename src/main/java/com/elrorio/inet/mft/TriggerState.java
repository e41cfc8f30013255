package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** The state of a running trigger of a domain: its run's id, the trigger, the action it stands at and whether it is paused. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class TriggerState implements Serializable {

    private long id;
    private String triggerName;
    private String action;
    private int step;
    private boolean paused;

    private TriggerState() {
    }

    public TriggerState(long id, String triggerName, String action, int step, boolean paused) {
        this.id = id;
        this.triggerName = triggerName;
        this.action = action;
        this.step = step;
        this.paused = paused;
    }

    public long getId() {
        return id;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getAction() {
        return action;
    }

    public int getStep() {
        return step;
    }

    public boolean isPaused() {
        return paused;
    }
}
