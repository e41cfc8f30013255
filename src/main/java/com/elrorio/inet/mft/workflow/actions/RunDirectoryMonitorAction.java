/*
 * Asks the domain to poll one directory monitor at once by passing its name in a RunMonitorRequest
 * to domain.execute, then records the monitor's name in the result message.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.RunMonitorRequest;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: polls a directory monitor of the domain now. */
public class RunDirectoryMonitorAction extends AbstractAction {

    private String monitor;

    public RunDirectoryMonitorAction() {
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    @Override
    public String getDescription() {
        return "Polls a directory monitor of the domain now.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("monitor", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // The monitor name goes into the request exactly as set, untrimmed; the result message is
        // set only if domain.execute returns without throwing.
        domain.execute(new RunMonitorRequest(monitor));
        resultMessage = "Ran directory monitor " + monitor + ".";
    }
}
