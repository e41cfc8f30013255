package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.GroupsQuery;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.LoginRequest;
import com.elrorio.inet.mft.MaskIPAccessVerifier;
import com.elrorio.inet.mft.UploadLimitServiceDescriptor;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.FileDownloadQuotaExceededEvent;
import com.elrorio.inet.mft.common.FileTransferQuotaExceededEvent;
import com.elrorio.inet.mft.common.FileUploadQuotaExceededEvent;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxConcurrentConnectionsServiceDescriptor;
import com.elrorio.inet.mft.events.ConnectionRejectedEvent;
import com.elrorio.inet.mft.management.descriptors.MaxIPConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxUserConnectionsServiceDescriptor;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.security.IPBlockedEvent;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.subsystems.ResourceReference;
import com.elrorio.inet.mft.subsystems.ResourceResolver;
import com.elrorio.inet.mft.subsystems.ReverseProxyTester;
import com.elrorio.inet.mft.transport.events.UserConnectEvent;
import com.elrorio.inet.mft.transport.events.UserDisconnectEvent;
import com.elrorio.inet.mft.transport.events.UserLoginEvent;
import com.elrorio.inet.mft.transport.events.UserLogoutEvent;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountContext;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.Password;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.resources.ResourceDescriptor;
import com.elrorio.util.keystore.PublicKeyRecord;

import java.io.IOException;
import java.net.InetAddress;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What every transport service of a domain asks before and while it serves a client: the domain's IP access rules and
 * connection limits at connect, the account (or the domain's authentication services) at login, banned files and quotas
 * at each transfer; and the transport events it publishes on the domain for each of these.
 */
public class TransportGate {

    private static final Logger LOG = Logger.getLogger(TransportGate.class.getName());
    /** The live connections of each domain, over all its services. */
    private static final Map<String, Set<Connection>> LIVE = new ConcurrentHashMap<String, Set<Connection>>();
    /** Bytes moved in the current quota period: domain, login and direction to the period's start and bytes. */
    private static final Map<String, long[]> USAGE = new ConcurrentHashMap<String, long[]>();
    /** The login of each logged-in connection. */
    private static final Map<Connection, String> LOGINS = new ConcurrentHashMap<Connection, String>();

    private final String protocol;
    private final Domain domain;
    private final DomainService domains;
    private final ServerApplication application;
    private final Set<Connection> connections = new CopyOnWriteArraySet<Connection>();

    public TransportGate(String protocol, Domain domain, DomainService domains, ServerApplication application) {
        this.protocol = protocol;
        this.domain = domain;
        this.domains = domains;
        this.application = application;
    }

    /** The server's own registry, which answers requests beyond the domain. */
    public EventRegistry getServerRegistry() {
        return application.getRegistry();
    }

    public Domain getDomain() {
        return domain;
    }

    /** Lets a client in when the domain's IP rules and connection limits allow its address. */
    public void connected(Connection connection) throws RefusedException {
        String ip = connection.getClientIP();
        if (!allowedByRules(application.getAccessRules(domain.getName()), address(ip))) {
            publish(new IPBlockedEvent(ip));
            throw new RefusedException(ip + " is refused by the domain's access rules");
        }
        Set<Connection> live = live();
        MaxConcurrentConnectionsServiceDescriptor all = find(MaxConcurrentConnectionsServiceDescriptor.class);
        if (all != null && all.getLimit() > 0 && live.size() >= all.getLimit())
            throw rejected(ip, "too many connections");
        MaxIPConnectionsServiceDescriptor perIp = find(MaxIPConnectionsServiceDescriptor.class);
        if (perIp != null && perIp.getLimit() > 0 && count(live, ip, null) >= perIp.getLimit())
            throw rejected(ip, "too many connections from " + ip);
        live.add(connection);
        connections.add(connection);
        publish(new UserConnectEvent(connection));
    }

    private RefusedException rejected(String ip, String reason) {
        publish(new ConnectionRejectedEvent(ip, reason));
        return new RefusedException(reason);
    }

    /**
     * Logs a client in by the domain's account of that login, or else by the domain's authentication services and the
     * account template the accepting one names; opens the account's virtual file system.
     */
    public TransportSession login(Connection connection, String login, String password) throws RefusedException {
        Account account = account(login);
        if (account == null) {
            account = fromServices(connection, login, password);
        } else if (password == null || !Arrays.equals(account.getPasswordHash(), new Password(password.toCharArray()).getHash())) {
            throw refused(login, "wrong password");
        }
        return admit(connection, login, account);
    }

    /** Logs a client in by a public key that it has shown it holds, when the account binds it. */
    public TransportSession login(Connection connection, String login, PublicKey key) throws RefusedException {
        if (!binds(login, key))
            throw refused(login, "key not bound to the account");
        return admit(connection, login, account(login));
    }

    /** Whether the account binds the key: one of the key store's client keys names it. */
    public boolean binds(String login, PublicKey key) {
        Account account = account(login);
        Keys keys = application.getKeys();
        for (String alias : account == null || account.getBindedKeys() == null ? new String[0] : account.getBindedKeys()) {
            PublicKeyRecord bound = keys.getClientPublicKeys().get(alias);
            if (bound != null && bound.getKey().equals(key))
                return true;
        }
        return false;
    }

    private Account account(String login) {
        try {
            return domain.process(new AccountQuery(login)).account();
        } catch (Exception e) {
            LOG.log(Level.FINE, login, e);
            return null;
        }
    }

    /** Lets an account whose credentials are good in, when it is enabled, not expired and its rules allow it. */
    private TransportSession admit(Connection connection, String login, Account account) throws RefusedException {
        if (!account.isEnabled())
            throw refused(login, "account disabled");
        if (account.isExpired())
            throw refused(login, "account expired");
        try {
            account.verifyAddress(address(connection.getClientIP()));
        } catch (Exception e) {
            throw refused(login, "address refused");
        }
        MaxUserConnectionsServiceDescriptor perUser = find(MaxUserConnectionsServiceDescriptor.class);
        if (perUser != null && perUser.getLimit() > 0 && count(live(), null, account.getLogin()) >= perUser.getLimit())
            throw refused(login, "too many connections");
        AccountContext accountContext;
        try {
            accountContext = contextOf(account, connection);
        } catch (Exception e) {
            throw refused(login, "no file system: " + e.getMessage());
        }
        LOGINS.put(connection, account.getLogin());
        publish(new UserLoginEvent(connection.getServerIP(), connection.getServerPort(), connection.getClientIP(), connection.getClientPort(),
                account.getLogin()));
        domain.getLog().log(protocol + " " + account.getLogin() + " logged in from " + connection.getClientIP());
        return new TransportSession(this, connection, accountContext);
    }

    /** The account with its groups and its virtual file system, as a connection from its address sees them. */
    public AccountContext contextOf(Account account, Connection connection) throws Exception {
        List<Group> groups = Arrays.asList(new GroupsQuery(domain).execute().groups());
        return new AccountContext(account, groups, new ResourceResolver(reverseProxies()).resolveForAccount(account, connection.getClientIP(), groups, null));
    }

    /** Ends a client's connection, with its logout when it had logged in. */
    public void disconnected(Connection connection) {
        if (!connections.remove(connection))
            return;
        live().remove(connection);
        String login = LOGINS.remove(connection);
        if (login != null) {
            publish(new UserLogoutEvent(connection.getServerIP(), connection.getServerPort(), connection.getClientIP(), connection.getClientPort(),
                    login));
            domain.getLog().log(protocol + " " + login + " logged out");
        }
        publish(new UserDisconnectEvent(connection));
    }

    /** Closes every connection of this service. */
    public void closeAll() {
        for (Connection connection : connections) {
            connection.close();
            disconnected(connection);
        }
    }

    /** Refuses an upload that the domain's banned files name or that the account's quotas have no room for. */
    void checkUpload(TransportSession session, String path) throws RefusedException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        UploadLimitServiceDescriptor banned = find(UploadLimitServiceDescriptor.class);
        if (banned != null && banned.bans(name))
            throw new RefusedException(name + " is a banned file");
        checkQuota(session, true);
    }

    void checkQuota(TransportSession session, boolean upload) throws RefusedException {
        Account account = session.getAccount();
        String login = account.getLogin();
        if (exceeded(login, upload ? "up" : "down", upload ? account.getUploadsQuota() : account.getDownloadsQuota(), 0)) {
            publish(upload ? new FileUploadQuotaExceededEvent(login) : new FileDownloadQuotaExceededEvent(login));
            throw new RefusedException(login + ": " + (upload ? "upload" : "download") + " quota exceeded");
        }
        if (exceeded(login, "all", account.getTransfersQuota(), 0)) {
            publish(new FileTransferQuotaExceededEvent(login));
            throw new RefusedException(login + ": transfer quota exceeded");
        }
    }

    /** Counts bytes a transfer moved against the account's quotas. */
    void count(TransportSession session, boolean upload, long bytes) {
        Account account = session.getAccount();
        exceeded(account.getLogin(), upload ? "up" : "down", upload ? account.getUploadsQuota() : account.getDownloadsQuota(), bytes);
        exceeded(account.getLogin(), "all", account.getTransfersQuota(), bytes);
    }

    /** Adds the bytes to the period's usage and says whether the quota is used up; a new period starts from nothing. */
    private boolean exceeded(String login, String direction, Quota quota, long bytes) {
        if (quota == null || quota.getBytes() <= 0)
            return false;
        String key = domain.getName() + '\n' + login + '\n' + direction;
        synchronized (USAGE) {
            long now = System.currentTimeMillis();
            long[] usage = USAGE.get(key);
            if (usage == null || (quota.getPeriodMillis() > 0 && now - usage[0] >= quota.getPeriodMillis()))
                USAGE.put(key, usage = new long[]{now, 0});
            usage[1] += bytes;
            return usage[1] >= quota.getBytes();
        }
    }

    public void publish(Object event) {
        try {
            domain.publish(event);
        } catch (Exception e) {
            LOG.log(Level.WARNING, event.getClass().getSimpleName(), e);
        }
    }

    public void log(String text) {
        domain.getLog().log(protocol + " " + text);
    }

    /** The domain's rules in order: the first whose mask matches allows or refuses; an address no rule names is allowed. */
    static boolean allowedByRules(IPAccessRule[] rules, InetAddress address) {
        for (IPAccessRule rule : rules) {
            String mask = rule.getAddressMask();
            MaskIPAccessVerifier.IPMask ipMask = mask.contains("/") ? new MaskIPAccessVerifier.CIDRSubNetMask(mask)
                    : new MaskIPAccessVerifier.WildcardIPMask(mask);
            if (ipMask.matches(address))
                return rule.isAllowed();
        }
        return true;
    }

    /** Where the account's mounts of the domain's reverse proxies find them. */
    private EventRegistry reverseProxies() {
        ResourceServiceDescriptor resources = find(ResourceServiceDescriptor.class);
        NamedEventRegistry lookups = new NamedEventRegistry(domain.getName());
        lookups.register(new ReverseProxyTester.Lookup(resources == null || resources.getDescriptors() == null ? new ResourceDescriptor[0]
                : resources.getDescriptors()), ResourceReference.class);
        return lookups;
    }

    private Account fromServices(Connection connection, String login, String password) throws RefusedException {
        LoginRequest request;
        try {
            request = domain.process(new LoginRequest(login, password, connection.getClientIP()));
        } catch (Exception noService) {
            throw refused(login, "no account, and no authentication service runs");
        }
        if (request.getAccountName() == null)
            throw refused(login, "unknown user");
        AccountTemplateServiceDescriptor templates = find(AccountTemplateServiceDescriptor.class);
        for (AccountTemplate template : templates == null || templates.getTemplates() == null ? new AccountTemplate[0] : templates.getTemplates()) {
            if (template.getName().equals(request.getAccountTemplate()))
                return template.createAccount(request.getAccountName(), request.getAccountName(), new char[0]);
        }
        throw refused(login, "no account template " + request.getAccountTemplate());
    }

    private RefusedException refused(String login, String reason) {
        domain.getLog().log(protocol + " login of " + login + " refused: " + reason);
        return new RefusedException(login + ": " + reason);
    }

    private <T extends com.elrorio.inet.mft.management.descriptors.ServiceDescriptor> T find(Class<T> type) {
        try {
            DomainDescriptor descriptor = domains.descriptorFor(domain.getName());
            return descriptor.findServiceDescriptor(type);
        } catch (Exception e) {
            return null;
        }
    }

    private Set<Connection> live() {
        return LIVE.computeIfAbsent(domain.getName(), name -> Collections.newSetFromMap(new ConcurrentHashMap<Connection, Boolean>()));
    }

    private int count(Set<Connection> live, String ip, String login) {
        int count = 0;
        for (Connection connection : live) {
            if (ip != null ? ip.equals(connection.getClientIP()) : login.equals(LOGINS.get(connection)))
                count++;
        }
        return count;
    }

    private static InetAddress address(String ip) throws RefusedException {
        try {
            return InetAddress.getByName(ip);
        } catch (IOException e) {
            throw new RefusedException(ip);
        }
    }

    /** A client, login or transfer that the domain's rules refuse. */
    public static class RefusedException extends IOException {

        public RefusedException(String message) {
            super(message);
        }
    }
}
