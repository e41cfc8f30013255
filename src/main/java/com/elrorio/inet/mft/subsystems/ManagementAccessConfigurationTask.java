/*
 * Runnable that logs a ManagementAccessServiceConfigurationChangedEvent, stores its configuration
 * in the owning DirectoryMonitorSubsystem's shared config and persists it.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.events.ManagementAccessServiceConfigurationChangedEvent;

class ManagementAccessConfigurationTask implements Runnable {

    final ManagementAccessServiceConfigurationChangedEvent event;
    final DirectoryMonitorSubsystem owner;

    ManagementAccessConfigurationTask(DirectoryMonitorSubsystem subsystem,
                                      ManagementAccessServiceConfigurationChangedEvent event) {
        this.owner = subsystem;
        this.event = event;
    }

    public void run() {
        try {
            owner.logPersisting(event);
            owner.config.setManagementAccessServiceConfiguration(event.getConfiguration());
            // Persisting follows the config change so the saved state carries the new
            // configuration; if logging, setting or persisting throws, reportFailure receives the
            // exception and the later steps are skipped.
            owner.persist();
        } catch (Exception e) {
            owner.reportFailure(e);
        }
    }

}
