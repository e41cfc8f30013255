/*
 * Runnable that, when run, removes the connection carried by a UserDisconnectEvent from the given
 * DomainConnections; nothing happens at construction, and exceptions from removeConnection
 * propagate to the running thread.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.transport.events.UserDisconnectEvent;

class UserDisconnectTask implements Runnable {

    final DomainConnections domainConnections;
    final UserDisconnectEvent event;
    final TransportSubsystem owner;

    UserDisconnectTask(TransportSubsystem subsystem,
                       DomainConnections domainConnections,
                       UserDisconnectEvent event) {
        this.owner = subsystem;
        this.domainConnections = domainConnections;
        this.event = event;
    }

    public void run() {
        domainConnections.removeConnection(event.getConnection());
    }

}
