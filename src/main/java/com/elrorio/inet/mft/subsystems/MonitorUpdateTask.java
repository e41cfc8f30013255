/*
 * Applies one directory monitor update for a subsystem, stores the updated monitor under its
 * domain, and then reports that the monitors changed. An exception in any step skips the later
 * steps. It is logged through the subsystem and not rethrown, so the thread running the task never
 * sees it.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.monitor.DirectoryMonitorUpdatedEvent;

class MonitorUpdateTask implements Runnable {

    final DirectoryMonitorUpdatedEvent event;
    final DirectoryMonitorSubsystem subsystem;

    MonitorUpdateTask(DirectoryMonitorSubsystem subsystem, DirectoryMonitorUpdatedEvent event) {
        this.subsystem = subsystem;
        this.event = event;
    }

    public void run() {
        try {
            DirectoryMonitorSubsystem.updateMonitor(this.subsystem, this.event);
            this.subsystem.monitorStore.storeMonitor(this.event.getDomainName(), this.event.getMonitor());
            this.subsystem.notifyMonitorsChanged();
        } catch (Exception exc) {
            DirectoryMonitorSubsystem.logError(this.subsystem, exc);
        }
    }

}
