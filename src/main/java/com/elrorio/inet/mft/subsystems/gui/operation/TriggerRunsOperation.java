/*
 * Sends one command about a domain's triggers to the management service and then reads every run
 * in progress for that domain. Execute(listener, …) stores all the inputs in fields and calls
 * launch. Execute() then does the server work, and onComplete hands the states that were read to
 * the listener. A cancel tells the listener nothing.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.awt.Component;

/** Runs a domain's trigger by hand, or pauses, resumes or kills one of its runs, then reads the runs in progress. */
public class TriggerRunsOperation extends ServerOperation {

    /** What is asked of the server before the runs are read. */
    public enum Command {
        /**
         * STATES matches no branch in execute(), so it only reads the runs.
         */
        RUN, PAUSE, RESUME, KILL, STATES
    }

    private TriggerRunsListener listener;
    private ManagementService managementService;
    private String domainName;
    private Command command;
    /**
     * Used only by RUN.
     */
    private String triggerName;
    /**
     * Used only by PAUSE, RESUME and KILL, and ignored for RUN and STATES.
     */
    private long runId;
    /**
     * Filled by execute() and read by onComplete, so it holds the states of the latest run of this
     * object.
     */
    private TriggerState[] states;

    public static TriggerRunsOperation create(Component owner) {
        return new TriggerRunsOperation(owner);
    }

    private TriggerRunsOperation(Component owner) {
        super(owner);
    }

    public void execute(TriggerRunsListener listener, ManagementService managementService, String domainName, Command command,
                        String triggerName, long runId) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.command = command;
        this.triggerName = triggerName;
        this.runId = runId;
        launch("triggers.runs.message");
    }

    /**
     * At most one command branch runs. The states are read afterwards in every case, so the
     * listener sees the runs as they are after the command. If the command throws, the states are
     * not read.
     */
    protected void execute() throws Exception {
        if (command == Command.RUN) {
            managementService.runTrigger(domainName, triggerName);
        } else if (command == Command.PAUSE) {
            managementService.pauseTrigger(domainName, runId);
        } else if (command == Command.RESUME) {
            managementService.resumeTrigger(domainName, runId);
        } else if (command == Command.KILL) {
            managementService.killTrigger(domainName, runId);
        }
        states = managementService.getTriggerStates(domainName);
    }

    protected void onComplete() {
        listener.onTriggerStates(this, states);
    }

    /**
     * Left empty, so a cancelled operation gets no callback.
     */
    protected void onCancel() {
    }
}
