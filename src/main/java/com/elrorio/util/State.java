package com.elrorio.util;

/** A state of a state machine. */
public abstract class State {
}
