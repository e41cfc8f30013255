package com.elrorio.util;

/** A state that ends a state machine. */
public class FinalState extends State {
}
