/*
 * Finds the next state by scanning the transitions in array order; the first one that matches the
 * source state and event class wins, and no match gives null.
 */
package com.elrorio.util;

/** A transition table holding its transitions in a list. */
public class ListTransitionTable implements TransitionTable {

    private final Transition[] transitions;

    public ListTransitionTable(Transition... transitions) {
        Guard.notNull(transitions);
        // Cloned so that later writes to the caller's array cannot change the table.
        this.transitions = transitions.clone();
    }

    public State target(State from, Class<? extends Event> eventClass) {
        for (Transition transition : transitions) {
            if (transition.matches(from, eventClass))
                return transition.getTo();
        }
        return null;
    }
}
