/*
 * process starts at the start state and, for each event taken from the queue, asks the table for
 * the next state, comparing states by identity. Each state reached, except the end, gets the event
 * through accept together with the queue, so those states must be EventHandlers or the cast fails.
 */
package com.elrorio.util;

/** Runs a state machine over the events of a queue until it reaches its end state. */
public class StateMachineOperation {

    private final TransitionTable table;
    private final EventQueue queue;
    private final State start;
    private final State end;

    public StateMachineOperation(TransitionTable table, EventQueue queue, State start, State end) {
        Guard.notNull(table);
        Guard.notNull(queue);
        Guard.notNull(start);
        Guard.notNull(end);
        this.table = table;
        this.queue = queue;
        this.start = start;
        this.end = end;
    }

    @SuppressWarnings("unchecked")
    protected void process() throws Exception {
        State state = start;
        while (state != end) {
            Event event = queue.next();
            // A null event ends the run with an exception naming the current state.
            if (event == null)
                throw new StateMachineException("No more events in " + state);
            State next = table.target(state, event.getClass());
            if (next == null)
                throw new StateMachineException("No transition from " + state + " on " + event);
            state = next;
            // The end state is never handed the event; when start is the end, the loop does not
            // run at all.
            if (state != end)
                event.accept((EventHandler) state, queue);
        }
    }
}
