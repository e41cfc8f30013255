package com.elrorio.util;

/** Names the state a state machine moves to from a state on an event. */
public interface TransitionTable {

    State target(State from, Class<? extends Event> eventClass);
}
