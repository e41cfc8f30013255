/*
 * wrap returns a StateMachineException unchanged and puts any other exception inside a new one as
 * its cause, through a private constructor that only wrap calls.
 */
package com.elrorio.util;

/** Thrown when a state machine cannot handle an event. */
public class StateMachineException extends Exception {

    public StateMachineException(String message) {
        super(message);
    }

    private StateMachineException(Throwable cause) {
        super(cause);
    }

    public static StateMachineException wrap(Exception exception) {
        if (exception instanceof StateMachineException)
            return (StateMachineException) exception;
        return new StateMachineException(exception);
    }
}
