/*
 * Replaces the trigger list of a domain on the server. execute with arguments keeps the listener,
 * service, domain and list and launches with the triggers message, and the no-argument execute
 * calls setTriggers. onComplete tells onTriggersSaved that the save succeeded. onCancel, also
 * reached after a failure is shown, calls onTriggersSaveCancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.workflow.Trigger;

import java.awt.Component;
import java.util.List;

/** Replaces the triggers of a domain on the server. */
public class SetTriggersOperation extends ServerOperation {

    private SetTriggersListener listener;
    private ManagementService managementService;
    private String domainName;
    private List<Trigger> triggers;

    public static SetTriggersOperation create(Component owner) {
        return new SetTriggersOperation(owner);
    }

    private SetTriggersOperation(Component owner) {
        super(owner);
    }

    public void execute(SetTriggersListener listener, ManagementService managementService, String domainName, List<Trigger> triggers) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.triggers = triggers;
        launch("triggers.message");
    }

    protected void execute() throws Exception {
        // The list is the caller's own object, held by reference from execute with arguments until
        // this call, so changes the caller makes to it in between reach this call.
        managementService.setTriggers(domainName, triggers);
    }

    protected void onComplete() {
        listener.onTriggersSaved(this);
    }

    protected void onCancel() {
        listener.onTriggersSaveCancelled(this);
    }
}
