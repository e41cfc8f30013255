/*
 * Runnable that, when run, records a login in DomainConnections from a UserLoginEvent, passing
 * server IP and port, client IP and port, then username; it has no try, so failures propagate to
 * the running thread.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.transport.events.UserLoginEvent;

class UserLoginTask implements Runnable {

    final DomainConnections domainConnections;
    final UserLoginEvent event;
    final TransportSubsystem owner;

    UserLoginTask(TransportSubsystem subsystem, DomainConnections domainConnections, UserLoginEvent event) {
        this.owner = subsystem;
        this.domainConnections = domainConnections;
        this.event = event;
    }

    public void run() {
        domainConnections.login(
                event.getServerIP(), event.getServerPort(),
                event.getClientIP(), event.getClientPort(),
                event.getUsername());
    }

}
