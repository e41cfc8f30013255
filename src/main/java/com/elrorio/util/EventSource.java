package com.elrorio.util;

/** An event queue that, once empty, draws its events from outside. */
public abstract class EventSource extends EventQueue {

    @Override
    public Event next() throws Exception {
        Event event = super.next();
        return event != null ? event : nextExternalEvent();
    }

    protected abstract Event nextExternalEvent() throws Exception;
}
