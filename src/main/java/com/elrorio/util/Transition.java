package com.elrorio.util;

/** Moves a state machine from one state to another on a kind of event. */
public class Transition {

    private final State from;
    private final Class<? extends Event> eventClass;
    private final State to;

    public Transition(State from, Class<? extends Event> eventClass, State to) {
        Guard.notNull(from);
        Guard.notNull(eventClass);
        Guard.notNull(to);
        this.from = from;
        this.eventClass = eventClass;
        this.to = to;
    }

    public boolean matches(State state, Class<? extends Event> type) {
        return from == state && eventClass.isAssignableFrom(type);
    }

    public State getTo() {
        return to;
    }
}
