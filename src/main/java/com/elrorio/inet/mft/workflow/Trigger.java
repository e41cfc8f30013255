/*
 * Holds a trigger's name, the event class it answers and its steps in run order; the copy
 * constructor gives an independent array of the same steps.
 */
package com.elrorio.inet.mft.workflow;

import java.io.Serializable;

/** A named trigger of a domain: the event it answers and the actions it runs, in order. */
public class Trigger implements Serializable {

    private String name;
    private Class eventClass;
    private ActionContext[] contexts = new ActionContext[0];

    public Trigger() {
    }

    public Trigger(Trigger trigger) {
        this.name = trigger.name;
        this.eventClass = trigger.eventClass;
        // Cloning the array lets the copy replace or reorder steps without touching the original,
        // but both still share the same ActionContext objects.
        this.contexts = trigger.contexts.clone();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getEventClass() {
        return eventClass;
    }

    public void setEventClass(Class eventClass) {
        this.eventClass = eventClass;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public ActionContext[] getContexts() {
        return contexts;
    }

    public void setContexts(ActionContext[] contexts) {
        this.contexts = contexts;
    }
}
