/*
 * Keeps one connection table per domain name, made on first use, and routes domain events and
 * requests to it. The connect, login and disconnect handlers take the domain name from the source
 * registry, which must be a Domain or the cast fails. Statistics queries and close and kick
 * requests carry the name themselves. The login and disconnect tasks run on the calling thread,
 * and every handler returns true.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.CloseConnectionRequest;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainStatisticsQuery;
import com.elrorio.inet.mft.KickUserRequest;
import com.elrorio.inet.mft.transport.events.UserConnectEvent;
import com.elrorio.inet.mft.transport.events.UserDisconnectEvent;
import com.elrorio.inet.mft.transport.events.UserLoginEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Lists;

import java.util.Map;

/**
 * The connection table of each domain: kept from the login and disconnect events of the domain's registry, read into its
 * statistics, and closed on request.
 */
public class TransportSubsystem {

    /**
     * Read and written only inside the synchronized connectionsFor.
     */
    private final Map<String, DomainConnections> domains = Lists.newMap();

    public boolean handleUserConnectEvent(UserConnectEvent event, EventRegistry source) {
        connectionsFor(((Domain) source).getName()).connect(event.getConnection());
        return true;
    }

    public boolean handleUserLoginEvent(UserLoginEvent event, EventRegistry source) {
        new UserLoginTask(this, connectionsFor(((Domain) source).getName()), event).run();
        return true;
    }

    public boolean handleUserDisconnectEvent(UserDisconnectEvent event, EventRegistry source) {
        new UserDisconnectTask(this, connectionsFor(((Domain) source).getName()), event).run();
        return true;
    }

    public boolean handleDomainStatisticsQuery(DomainStatisticsQuery query, EventRegistry source) {
        query.statistics().setConnections(connectionsFor(query.getDomainName()).statistics());
        return true;
    }

    public boolean handleCloseConnectionRequest(CloseConnectionRequest request, EventRegistry source) {
        connectionsFor(request.getDomainName()).close(request.getSelector(),
                request.getLocalIp(), request.getLocalPort(), request.getRemoteIp(), request.getRemotePort());
        return true;
    }

    public boolean handleKickUserRequest(KickUserRequest request, EventRegistry source) {
        connectionsFor(request.getDomainName()).closeUser(request.getUserName());
        return true;
    }

    /**
     * Synchronized so that the first two events of one domain cannot each make a table and lose
     * one of them. A query or request for an unknown domain leaves an empty table behind.
     */
    private synchronized DomainConnections connectionsFor(String domainName) {
        DomainConnections connections = domains.get(domainName);
        if (connections == null) {
            connections = new DomainConnections();
            domains.put(domainName, connections);
        }
        return connections;
    }
}
