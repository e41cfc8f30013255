/*
 * Runnable that logs a DocumentViewerConfigurationChangedEvent, writes its configuration into the
 * owning DirectoryMonitorSubsystem's shared config and then persists it.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.events.DocumentViewerConfigurationChangedEvent;

class DocumentViewerConfigurationTask implements Runnable {

    final DocumentViewerConfigurationChangedEvent event;
    final DirectoryMonitorSubsystem owner;

    DocumentViewerConfigurationTask(DirectoryMonitorSubsystem subsystem,
                                                     DocumentViewerConfigurationChangedEvent event) {
        this.owner = subsystem;
        this.event = event;
    }

    public void run() {
        try {
            owner.logPersisting(event);
            owner.config.setDocumentViewerConfiguration(event.getConfiguration());
            owner.persist();
        } catch (Exception e) {
            owner.reportFailure(e);
        }
    }

}
