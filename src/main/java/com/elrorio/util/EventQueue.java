package com.elrorio.util;

import java.util.LinkedList;

/** The events waiting to be processed by a state machine, first in first out. */
public class EventQueue {

    private final LinkedList<Event> events = new LinkedList<Event>();

    public void add(Event event) {
        Guard.notNull(event);
        events.add(event);
    }

    public Event next() throws Exception {
        return events.isEmpty() ? null : events.removeFirst();
    }

    @Override
    public String toString() {
        return "queued=" + events;
    }
}
