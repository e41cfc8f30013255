/*
 * Serves account, group, quota, template and resource messages; each handler takes the message and
 * a domain registry whose Domain name selects that domain's entries. State is two maps from domain
 * name to an insertion-ordered map: one holds accounts by login, the other groups by name. Both
 * are loaded from the application's configuration at construction and written back whole after
 * each handled change. Every read or write of those maps holds this object's monitor, while
 * descriptor lookups, logging and event publishing run outside it. Account and group queries hand
 * out new Account or Group objects built from the stored ones.
 */
package com.elrorio.inet.mft.datastore;

import com.elrorio.inet.mft.AccountCountQuery;
import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.AccountInfosQuery;
import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.AccountQuotaQuery;
import com.elrorio.inet.mft.AccountQuotasQuery;
import com.elrorio.inet.mft.DeleteAccountOperation;
import com.elrorio.inet.mft.DeleteGroupOperation;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainResourcesRequest;
import com.elrorio.inet.mft.DomainServicesQuery;
import com.elrorio.inet.mft.AccountTemplatesQuery;
import com.elrorio.inet.mft.GroupAccountsQuery;
import com.elrorio.inet.mft.GroupsQuery;
import com.elrorio.inet.mft.PasswordNotAllowedException;
import com.elrorio.inet.mft.PasswordValidationException;
import com.elrorio.inet.mft.SetGroupAccountsRequest;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.StoreGroupOperation;
import com.elrorio.inet.mft.ValidatePasswordOperation;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.Password;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts and groups of every domain, kept in the server's saved configuration. Each domain's registry takes its account
 * messages here; the quota queries come through the server's registry with their domain. The account templates and resources
 * a domain's accounts are made with are read from the domain's service descriptors.
 */
public class AccountStore {

    /**
     * Configuration keys built from the class name. load and save both use them, so changing them
     * leaves earlier saved data unread.
     */
    private static final String ACCOUNTS_KEY = AccountStore.class.getName() + ".accounts";
    private static final String GROUPS_KEY = AccountStore.class.getName() + ".groups";

    private final ServerApplication application;
    /**
     * Registry used to send DomainServicesQuery for a domain's service descriptors.
     */
    private final EventRegistry context;
    /**
     * Maps domain name to login to account. LinkedHashMap keeps the order in which logins were
     * first stored, and storing an existing login again keeps its place.
     */
    private final HashMap<String, LinkedHashMap<String, Account>> accounts;
    private final HashMap<String, LinkedHashMap<String, Group>> groups;

    /**
     * Loads both maps before any handler runs; a key with nothing saved starts as an empty map.
     */
    public AccountStore(ServerApplication application, EventRegistry context) {
        this.application = application;
        this.context = context;
        this.accounts = load(ACCOUNTS_KEY);
        this.groups = load(GROUPS_KEY);
    }

    /**
     * An unknown login sets the account to null. Looking up a domain with no entry yet adds an
     * empty map for it without saving.
     */
    public synchronized boolean handleAccountQuery(AccountQuery query, EventRegistry domain) {
        Account account = accountsOf(domain).get(query.getLogin());
        query.setAccount(account == null ? null : new Account(account));
        return true;
    }

    /**
     * Infos come out in the domain's stored order.
     */
    public synchronized boolean handleAccountInfosQuery(AccountInfosQuery query, EventRegistry domain) {
        query.infos = new ArrayList<AccountInfo>();
        for (Account account : accountsOf(domain).values())
            query.infos.add(new AccountInfo(account));
        return true;
    }

    public synchronized boolean handleAccountListQuery(AccountListQuery query, EventRegistry domain) {
        List<Account> list = new ArrayList<Account>();
        for (Account account : accountsOf(domain).values())
            list.add(new Account(account));
        query.accounts = list.toArray(new Account[list.size()]);
        return true;
    }

    /**
     * A domain without accounts reports 0.
     */
    public synchronized boolean handleAccountCountQuery(AccountCountQuery query, EventRegistry domain) {
        query.setCount(accountsOf(domain).size());
        return true;
    }

    /**
     * Password rules are fetched before locking because the lookup goes through the registry. The
     * new account then replaces any stored one under its login and the map is saved. Only after
     * that is the change logged, announced with AccountUpdatedEvent and passed to publishChanges
     * with the previous account, or null.
     */
    public boolean handleStoreAccountOperation(StoreAccountOperation operation, EventRegistry domain) throws ServiceException, IOException {
        Account account = new Account(operation.getAccount());
        int historySize = passwordRules(domain).getHistorySize();
        Account old;
        synchronized (this) {
            old = accountsOf(domain).get(account.getLogin());
            // History moves only when the hash changes. A new login, or an unchanged hash, keeps
            // whatever history the incoming account already carries.
            if (old != null && !Arrays.equals(old.getPasswordHash(), account.getPasswordHash())) {
                List history = new ArrayList(old.getPasswordHistory());
                // The outgoing hash goes first. With a history size of 3, stored history [h2, h1,
                // h0] and old hash h3 give [h3, h2, h1]; a size of 0 leaves the history empty.
                history.add(0, old.getPasswordHash());
                // Wrapping the subList in a new ArrayList detaches it from the working list.
                account.setPasswordHistory(new ArrayList(history.subList(0, Math.min(historySize, history.size()))));
            }
            accountsOf(domain).put(account.getLogin(), account);
            // If saving throws, the in-memory change stays while nothing is logged or published.
            save(ACCOUNTS_KEY, accounts);
        }
        ((Domain) domain).getLog().log("account stored: " + account.getLogin());
        domain.publish(new AccountUpdatedEvent(nameOf(domain), account.getLogin()));
        operation.publishChanges(domain, nameOf(domain), old);
        return true;
    }

    /**
     * An unknown login throws EntryNotFoundException before anything is saved, logged or
     * published.
     */
    public boolean handleDeleteAccountOperation(DeleteAccountOperation operation, EventRegistry domain) throws ServiceException, IOException {
        synchronized (this) {
            if (accountsOf(domain).remove(operation.getLogin()) == null)
                throw new EntryNotFoundException(operation);
            save(ACCOUNTS_KEY, accounts);
        }
        ((Domain) domain).getLog().log("account deleted: " + operation.getLogin());
        domain.publish(new AccountDeletedEvent(nameOf(domain), operation.getLogin()));
        return true;
    }

    /** Checks a password against the domain's rules and, for an existing account, against its current and earlier passwords. */
    public boolean handleValidatePasswordOperation(ValidatePasswordOperation operation, EventRegistry domain) throws ServiceException {
        // Falls back to a default PasswordServiceDescriptor when the domain has none.
        PasswordServiceDescriptor rules = passwordRules(domain);
        if (!rules.allows(operation.getPassword()))
            throw new PasswordNotAllowedException(operation, null);
        Account account = operation.getAccount();
        // With no account, or a history size of 0, only the rules apply. Otherwise the new hash is
        // compared with the current hash and with each history entry.
        if (account != null && rules.getHistorySize() > 0) {
            byte[] hash = new Password(operation.getPassword().toCharArray()).getHash();
            List used = new ArrayList(account.getPasswordHistory());
            used.add(account.getPasswordHash());
            for (Object earlier : used) {
                // Entries that are not byte arrays are skipped.
                if (earlier instanceof byte[] && Arrays.equals((byte[]) earlier, hash))
                    throw new PasswordValidationException(operation, null);
            }
        }
        return true;
    }

    public synchronized boolean handleGroupsQuery(GroupsQuery query, EventRegistry domain) {
        List<Group> list = new ArrayList<Group>();
        for (Group group : groupsOf(domain).values())
            list.add(new Group(group));
        query.setGroups(list.toArray(new Group[list.size()]));
        return true;
    }

    public boolean handleStoreGroupOperation(StoreGroupOperation operation, EventRegistry domain) throws ServiceException, IOException {
        synchronized (this) {
            // Stores the group by name, replacing one of the same name; the groups map is then
            // saved and GroupUpdatedEvent is published.
            groupsOf(domain).put(operation.getGroup().getName(), new Group(operation.getGroup()));
            save(GROUPS_KEY, groups);
        }
        domain.publish(new GroupUpdatedEvent(nameOf(domain), operation.getGroup().getName()));
        return true;
    }

    /** Removes the group and takes it from its members. */
    public boolean handleDeleteGroupOperation(DeleteGroupOperation operation, EventRegistry domain) throws ServiceException, IOException {
        // An unknown name throws before any change. Otherwise the stored accounts lose the group
        // in place, and both maps are saved, groups first.
        synchronized (this) {
            if (groupsOf(domain).remove(operation.getGroupName()) == null)
                throw new EntryNotFoundException(operation);
            for (Account account : accountsOf(domain).values())
                account.removeGroup(operation.getGroupName());
            save(GROUPS_KEY, groups);
            save(ACCOUNTS_KEY, accounts);
        }
        domain.publish(new GroupDeletedEvent(nameOf(domain), operation.getGroupName()));
        return true;
    }

    /**
     * Membership is read from the accounts rather than the group, and logins come out in stored
     * order.
     */
    public synchronized boolean handleGroupAccountsQuery(GroupAccountsQuery query, EventRegistry domain) {
        List<String> logins = new ArrayList<String>();
        for (Account account : accountsOf(domain).values()) {
            if (account.isMemberOfGroup(query.getGroupName()))
                logins.add(account.getLogin());
        }
        query.setAccounts(logins.toArray(new String[logins.size()]));
        return true;
    }

    /** Makes exactly the named accounts members of the group. */
    public synchronized boolean handleSetGroupAccountsRequest(SetGroupAccountsRequest request, EventRegistry domain) throws ServiceException, IOException {
        // An unknown group throws. Logins that name no account are ignored, only the accounts map
        // is saved, and no event is published.
        if (!groupsOf(domain).containsKey(request.getGroupName()))
            throw new EntryNotFoundException(request);
        List<String> members = Arrays.asList(request.getAccountNames());
        for (Account account : accountsOf(domain).values()) {
            if (members.contains(account.getLogin()))
                account.addGroup(request.getGroupName());
            else
                account.removeGroup(request.getGroupName());
        }
        save(ACCOUNTS_KEY, accounts);
        return true;
    }

    /**
     * The domain comes from the query rather than from source; the result maps each login, in
     * stored order, to an AccountTransferQuota.
     */
    public synchronized boolean handleAccountQuotasQuery(AccountQuotasQuery query, EventRegistry source) {
        Map<String, AccountTransferQuota> quotas = new LinkedHashMap<String, AccountTransferQuota>();
        for (Account account : accountsOf(query.getDomain()).values())
            quotas.put(account.getLogin(), new AccountTransferQuota(account));
        query.setQuotas(quotas);
        return true;
    }

    /**
     * An unknown login throws EntryNotFoundException instead of returning null.
     */
    public synchronized boolean handleAccountQuotaQuery(AccountQuotaQuery query, EventRegistry source) throws EntryNotFoundException {
        Account account = accountsOf(query.getDomain()).get(query.getLogin());
        if (account == null)
            throw new EntryNotFoundException(query);
        query.setQuota(new AccountTransferQuota(account));
        return true;
    }

    /**
     * A domain without an account template descriptor gets an empty array.
     */
    public boolean handleAccountTemplatesQuery(AccountTemplatesQuery query, EventRegistry domain) throws ServiceException {
        AccountTemplateServiceDescriptor templates = serviceDescriptor(domain, AccountTemplateServiceDescriptor.class);
        query.setTemplates(templates != null ? templates.getTemplates() : new AccountTemplate[0]);
        return true;
    }

    /**
     * Likewise an empty array when the domain has no resource descriptor.
     */
    public boolean handleDomainResourcesRequest(DomainResourcesRequest request, EventRegistry domain) throws ServiceException {
        ResourceServiceDescriptor resources = serviceDescriptor(domain, ResourceServiceDescriptor.class);
        request.setResources(resources != null ? resources.getDescriptors() : new ResourceDescriptor[0]);
        return true;
    }

    private PasswordServiceDescriptor passwordRules(EventRegistry domain) throws ServiceException {
        PasswordServiceDescriptor rules = serviceDescriptor(domain, PasswordServiceDescriptor.class);
        return rules != null ? rules : new PasswordServiceDescriptor();
    }

    /** The domain's service descriptor of the class, or null. */
    private <T extends ServiceDescriptor> T serviceDescriptor(EventRegistry domain, Class<T> type) throws ServiceException {
        // The first descriptor that is an instance of the class wins; each call sends a new
        // DomainServicesQuery.
        for (ServiceDescriptor descriptor : context.process(new DomainServicesQuery(nameOf(domain))).serviceDescriptors()) {
            if (type.isInstance(descriptor))
                return type.cast(descriptor);
        }
        return null;
    }

    /**
     * Creates and stores an empty map for a domain seen for the first time, so callers must hold
     * the monitor. The new entry is saved only with the next change.
     */
    private LinkedHashMap<String, Account> accountsOf(EventRegistry domain) {
        LinkedHashMap<String, Account> map = accounts.get(nameOf(domain));
        if (map == null)
            accounts.put(nameOf(domain), map = new LinkedHashMap<String, Account>());
        return map;
    }

    /**
     * Same lazy creation for groups, under the same locking rule.
     */
    private LinkedHashMap<String, Group> groupsOf(EventRegistry domain) {
        LinkedHashMap<String, Group> map = groups.get(nameOf(domain));
        if (map == null)
            groups.put(nameOf(domain), map = new LinkedHashMap<String, Group>());
        return map;
    }

    /**
     * A registry that is not a Domain makes the cast throw ClassCastException.
     */
    private static String nameOf(EventRegistry domain) {
        return ((Domain) domain).getName();
    }

    /** Forgets the accounts and groups of a deleted domain. */
    public synchronized void removeDomain(String domainName) throws IOException {
        // Each map is saved only when the domain had an entry in it.
        if (accounts.remove(domainName) != null)
            save(ACCOUNTS_KEY, accounts);
        if (groups.remove(domainName) != null)
            save(GROUPS_KEY, groups);
    }

    @SuppressWarnings("unchecked")
    private <T> HashMap<String, LinkedHashMap<String, T>> load(String key) {
        // A saved value that is not a HashMap makes this cast throw; the element types are not
        // checked here.
        HashMap<String, LinkedHashMap<String, T>> saved = (HashMap<String, LinkedHashMap<String, T>>) application.getConfiguration(key);
        return saved == null ? new HashMap<String, LinkedHashMap<String, T>>() : saved;
    }

    /**
     * Builds a fresh outer map with a new LinkedHashMap per domain, keeping each domain's order,
     * so what is stored does not share the maps changed later. The Account and Group objects
     * inside are the same instances.
     */
    private void save(String key, HashMap<String, ? extends Map<String, ?>> map) throws IOException {
        HashMap<String, LinkedHashMap<String, Object>> copy = new HashMap<String, LinkedHashMap<String, Object>>();
        for (Map.Entry<String, ? extends Map<String, ?>> entry : map.entrySet())
            copy.put(entry.getKey(), new LinkedHashMap<String, Object>(entry.getValue()));
        application.storeConfiguration(key, copy);
    }
}
