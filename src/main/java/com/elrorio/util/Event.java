package com.elrorio.util;

/** Something that happens to a state machine, handled by a state implementing H. */
public abstract class Event<H extends EventHandler> {

    public abstract void accept(H handler, EventQueue queue) throws StateMachineException;
}
