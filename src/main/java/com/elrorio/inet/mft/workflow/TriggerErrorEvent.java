/*
 * Immutable record of a failed trigger run: the trigger's name and the error message, both fixed
 * at construction.
 */
package com.elrorio.inet.mft.workflow;

/** Published when an action of a trigger fails. */
public class TriggerErrorEvent {

    private final String triggerName;
    private final String errorMessage;

    public TriggerErrorEvent(String triggerName, String errorMessage) {
        this.triggerName = triggerName;
        this.errorMessage = errorMessage;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
