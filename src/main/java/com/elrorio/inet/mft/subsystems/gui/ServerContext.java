/*
 * Builds a snapshot of one server from a ManagementService in a single static load call and hands
 * its parts out through getters. load fetches the domain names, the server parameters, the keys
 * and the e-mail settings by separate calls, so a ManagerException from any of them yields no
 * context at all. The server info, domain access and keys are fixed at construction; only the
 * e-mail settings can be replaced later through the setter.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's cache of a server's state, loaded when it connects: server information, the domains it may manage, the key store
 * and the e-mail service settings.
 */
public class ServerContext {

    private final ServerInfo serverInfo;
    private final DomainAccess domainAccess;
    private final Keys keys;
    /**
     * Not final, unlike the other fields, so setEmailServiceDescriptor can replace it after load.
     */
    private EmailServiceDescriptor emailServiceDescriptor;

    private ServerContext(ServerInfo serverInfo, DomainAccess domainAccess, Keys keys, EmailServiceDescriptor emailServiceDescriptor) {
        this.serverInfo = serverInfo;
        this.domainAccess = domainAccess;
        this.keys = keys;
        this.emailServiceDescriptor = emailServiceDescriptor;
    }

    public static ServerContext load(ManagementService managementService) throws ManagerException {
        DomainAccess domainAccess = new DomainAccess();
        // Every domain name the service returns is marked allowed; a name returned twice is simply
        // put into the map again with the same value.
        for (String name : managementService.getDomainNames())
            domainAccess.set(name, true);
        // The application version goes through String.valueOf, so ServerInfo always receives it as
        // text.
        return new ServerContext(new ServerInfo(String.valueOf(managementService.getServerParameters().getApplicationVersion())), domainAccess,
                managementService.getKeys(), managementService.getEmailServiceConfiguration());
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public DomainAccess getDomainAccess() {
        return domainAccess;
    }

    /**
     * getConfiguration, getKeyStore and getKeys all return the same Keys instance that load
     * obtained.
     */
    public Keys getConfiguration() {
        return keys;
    }

    public Keys getKeyStore() {
        return keys;
    }

    public Keys getKeys() {
        return keys;
    }

    public EmailServiceDescriptor getEmailServiceDescriptor() {
        return emailServiceDescriptor;
    }

    public void setEmailServiceDescriptor(EmailServiceDescriptor emailServiceDescriptor) {
        this.emailServiceDescriptor = emailServiceDescriptor;
    }

    /** Whether the administrator may manage each domain, by name. */
    public static class DomainAccess {

        /**
         * Keyed by domain name: set on a name already present overwrites its flag, and remove of a
         * name not present changes nothing.
         */
        private final Map<String, Boolean> domains = new HashMap<String, Boolean>();

        public void set(String domainName, boolean allowed) {
            domains.put(domainName, allowed);
        }

        public void remove(String domainName) {
            domains.remove(domainName);
        }
    }
}
