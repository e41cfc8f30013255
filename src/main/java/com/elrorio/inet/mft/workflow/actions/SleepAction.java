/*
 * Blocks the calling thread for the configured number of milliseconds, then reports how long it
 * slept.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: pauses the trigger for a number of milliseconds. */
public class SleepAction extends AbstractAction {

    /**
     * The default is 0, for which the sleep returns at once.
     */
    private long milliseconds;

    public SleepAction() {
    }

    public void setMilliseconds(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    @Override
    public String getDescription() {
        return "Waits for a number of milliseconds.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("milliseconds", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // A negative value makes Thread.sleep throw IllegalArgumentException. An interrupt ends
        // the wait with InterruptedException, and in both cases resultMessage is left unset.
        Thread.sleep(milliseconds);
        resultMessage = "Slept " + milliseconds + " ms.";
    }
}
