package com.elrorio.util;

/** A request for a setting that the handlers of a registry answer; it knows whether one did. */
public abstract class Option {

    private final EventRegistry context;
    private volatile boolean handled;

    protected Option(EventRegistry context) {
        Guard.notNull(context);
        this.context = context;
    }

    public void register() {
        try {
            context.publish(this);
        } catch (ServiceException e) {
            throw new IllegalStateException(e);
        }
    }

    public void validate() {
        if (!handled) {
            throw new IllegalStateException();
        }
    }

    protected void setHandled() {
        handled = true;
    }
}
