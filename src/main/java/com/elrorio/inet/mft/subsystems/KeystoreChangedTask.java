/*
 * Runnable that logs a KeystoreChangedEvent, puts the event's keys into the owning subsystem's
 * shared config and persists it; an exception from any step goes to reportFailure instead of
 * propagating.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.events.KeystoreChangedEvent;

class KeystoreChangedTask implements Runnable {

    final KeystoreChangedEvent event;
    final DirectoryMonitorSubsystem owner;

    KeystoreChangedTask(DirectoryMonitorSubsystem subsystem, KeystoreChangedEvent event) {
        this.owner = subsystem;
        this.event = event;
    }

    public void run() {
        try {
            owner.logPersisting(event);
            owner.config.setKeys(event.getKeys());
            owner.persist();
        } catch (Exception e) {
            owner.reportFailure(e);
        }
    }

}
