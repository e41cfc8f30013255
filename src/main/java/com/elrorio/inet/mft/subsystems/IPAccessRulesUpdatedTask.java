/*
 * Runnable that logs an IPAccessRulesUpdatedEvent, replaces the access rules held for the event's
 * domain name in the owner's shared config and persists the result.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.security.IPAccessRulesUpdatedEvent;

class IPAccessRulesUpdatedTask implements Runnable {

    final IPAccessRulesUpdatedEvent event;
    final DirectoryMonitorSubsystem owner;

    IPAccessRulesUpdatedTask(DirectoryMonitorSubsystem subsystem, IPAccessRulesUpdatedEvent event) {
        this.owner = subsystem;
        this.event = event;
    }

    public void run() {
        try {
            owner.logPersisting(event);
            owner.config.setAccessRules(event.getDomainName(), event.getRules());
            owner.persist();
        } catch (Exception e) {
            owner.reportFailure(e);
        }
    }

}
