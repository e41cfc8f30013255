/*
 * Runnable that starts the management controller: when run, it passes the application's frame to
 * application.controller.start, together with the ManagementService and HeartBeat captured at
 * construction.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.subsystems.management.HeartBeat;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

class ManagementStartTask implements Runnable {
    final ManagementService managementService;
    final HeartBeat heartBeat;

    final ManagementApplication application;

    ManagementStartTask(ManagementApplication application, ManagementService managementService, HeartBeat heartBeat) {
        this.application = application;
        this.managementService = managementService;
        this.heartBeat = heartBeat;
    }

    /**
     * controller and frame are read from the application when run is called, not when the task is
     * built.
     */
    public void run() {
        application.controller.start(application.frame, managementService, heartBeat);
    }
}
