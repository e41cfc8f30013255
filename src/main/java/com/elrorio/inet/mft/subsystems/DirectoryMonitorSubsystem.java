package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.events.DocumentViewerConfigurationChangedEvent;
import com.elrorio.inet.mft.events.KeystoreChangedEvent;
import com.elrorio.inet.mft.events.ManagementAccessServiceConfigurationChangedEvent;
import com.elrorio.inet.mft.security.IPAccessRulesUpdatedEvent;
import com.elrorio.util.EventRegistry;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the server's settings when they change: each change event runs its task, which sets the value and saves the configuration.
 */
public class DirectoryMonitorSubsystem {

    private static final Logger LOG = Logger.getLogger(DirectoryMonitorSubsystem.class.getName());

    final ServerApplication config;

    public DirectoryMonitorSubsystem(ServerApplication config) {
        this.config = config;
    }

    public boolean handleKeystoreChangedEvent(KeystoreChangedEvent event, EventRegistry source) {
        new KeystoreChangedTask(this, event).run();
        return true;
    }

    public boolean handleIPAccessRulesUpdatedEvent(IPAccessRulesUpdatedEvent event, EventRegistry source) {
        new IPAccessRulesUpdatedTask(this, event).run();
        return true;
    }

    public boolean handleDocumentViewerConfigurationChangedEvent(DocumentViewerConfigurationChangedEvent event, EventRegistry source) {
        new DocumentViewerConfigurationTask(this, event).run();
        return true;
    }

    public boolean handleManagementAccessServiceConfigurationChangedEvent(ManagementAccessServiceConfigurationChangedEvent event,
                                                                          EventRegistry source) {
        new ManagementAccessConfigurationTask(this, event).run();
        return true;
    }

    void logPersisting(Object event) {
        LOG.fine("saving after " + event.getClass().getSimpleName());
    }

    void persist() throws IOException {
        config.saveConfigurations();
    }

    void reportFailure(Exception e) {
        LOG.log(Level.SEVERE, "settings not saved", e);
    }
}
