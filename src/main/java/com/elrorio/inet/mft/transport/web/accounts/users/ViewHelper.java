/*
 * Backs the user-account administration views: it turns accounts, templates, resources, IP masks
 * and DLP entries into view objects, and answers permission questions for the signed-in account.
 * The selected user, resource, template, IP mask and DLP entry are chosen through setters, and
 * each getter resolves its item from them and returns null when nothing is selected or found.
 * State that spans requests lives in the HTTP session: a working copy of the managed user, a
 * modified flag, a key provider, the DLP entries being edited and an id-to-login cache. Who may be
 * managed is decided by the nested predicates, and domain lookups that fail are rethrown as
 * StorageException.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.MaskIPAccessVerifier;
import com.elrorio.inet.mft.MaskIPAccessVerifier.IPMask;
import com.elrorio.inet.mft.DirectoryMonitorsRequest;
import com.elrorio.inet.mft.DlpRulesRequest;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.PgpKeystoreRequest;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.AccountQuotasRequest;
import com.elrorio.inet.mft.DomainResourcesRequest;
import com.elrorio.inet.mft.AccountTemplatesQuery;
import com.elrorio.inet.mft.UserCountQuery;
import com.elrorio.inet.mft.LicenseUsersCheckRequest;
import com.elrorio.inet.mft.transport.web.Storage.StorageException;
import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.GroupQuery;
import com.elrorio.inet.mft.FileEntry;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.DataLossPrevention.Entry;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.PathUtil;
import com.elrorio.pgp.PgpKeystore;
import com.elrorio.util.Guard;
import com.elrorio.util.MappingIterator;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.functor.UnaryPredicate;
import com.elrorio.util.functor.adapters.IsEqual;
import com.elrorio.util.DataAccessException;
import com.elrorio.util.ProcedureUtil;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceDescriptor;
import com.elrorio.util.FilteredIterators;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ViewHelper {

	/**
	 * Keys under which this helper stores its HTTP session attributes, plus the pattern for the
	 * date format; all are produced by decode in the static block.
	 */
	private static final String MANAGED_USER_KEY;
    private static final String MANAGED_USER_MODIFIED_KEY;
    private static final String KEY_PROVIDER_KEY;
    private static final String DLP_ENTRIES_KEY;
    private static final String USERS_ID_LOGIN_CACHE_KEY;
	private static final String DATE_PATTERN;

    static {
        DLP_ENTRIES_KEY = decode("");
        MANAGED_USER_KEY = decode("");
        KEY_PROVIDER_KEY = decode("");
        MANAGED_USER_MODIFIED_KEY = decode("");
        DATE_PATTERN = decode("");
        USERS_ID_LOGIN_CACHE_KEY = decode("");
    }

    /**
     * Account of the signed-in user; it may be null, and the methods that read it check for that.
     */
    private final RequestContext context;
    private final Account account;
    private final AccountStorage storage;
    private final SimpleDateFormat dateFormat;
    /**
     * Ids of the items picked in the current view; null means nothing is picked, and the matching
     * getters then return null.
     */
    private String userId;
    private String ipAccessId;
    private String resourceId;
    private String templateId;
    private String dlpEntryId;

    /**
     * The context is required, but the account may be null; the storage is bound to the request's
     * domain context.
     */
    public ViewHelper(RequestContext context, Account account) {
    	Guard.notNull(context);
    	this.context = context;
        this.account = account;
        storage = new AccountStorage(context.getDomainContext());
        dateFormat = new SimpleDateFormat(DATE_PATTERN);
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by the character's position modulo 5, so the same five keys repeat
            // across the string.
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal constants share one String instance.
        return new String(chars).intern();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIpAccessId(String ipAccessId) {
    	this.ipAccessId = ipAccessId;
    }

    public void setResourceId(String resourceId) {
    	this.resourceId = resourceId;
    }

    public void setTemplateId(String templateId) {
		this.templateId = templateId;
    }

    public void setDlpEntryId(String dlpEntryId) {
		this.dlpEntryId = dlpEntryId;
    }

    public Account getAccount() {
       return account;
    }

    public String getDateFormatPattern() {
        return dateFormat.toPattern();
    }

    public boolean isSystemPgpKeyAssignmentAllowed() {
        // Needs both an administration record on the account and its flag; a plain user always
        // gets false, and the three methods below follow the same rule.
        return isDomainAdministrator(account) && account.getAdministration().isAllowSystemPgpKeyAssignment();
    }

    public boolean isGroupAssignmentAllowed() {
        return isDomainAdministrator(account) && account.getAdministration().isAllowGroupAssignment();
    }

	public boolean isPhoneAuthenticationAllowed() {
		return isDomainAdministrator(account) && account.getAdministration().isAllowSetPhoneAuth();
	}

    public boolean isResourceMappingAllowed() {
        return isDomainAdministrator(account) && account.getAdministration().isAllowResourceMapping();
    }

    /**
     * True only for an administrator who owns the selected user and whose administration shares
     * quotas; an unknown or unmanaged user id gives false.
     */
    public boolean isQuotaShared() {
        if (isDomainAdministrator(account) && userId != null) {
            Account userAccount = findUser(userId);
            return userAccount != null &&
                account.getAdministration().isShareQuotas() && account.isOwnerOf(userAccount);
        }
        return false;
    }

    /**
     * Non-administrators must always confirm their current password; an administrator must do so
     * only when no user is selected or when editing their own account.
     */
    public boolean isVerifyCurrentPassword() {
        if (isDomainAdministrator(account)) {
            Account managedUser = getManagedUser();
            return managedUser == null || account.equals(managedUser);
        }
        return true;
    }

    public String getSsoChangePasswordUrl() {    	
    	// Reads the operation context kept in the session and returns its change-password URL.
    	return ((OperationContext) SessionAttributes.OPERATION_CONTEXT.get(context.getSession())).changePasswordUrl;
    }

    /**
     * A null templateId makes findTemplate and findTemplateRoot return null, so an empty
     * ResourceVO is used; an administrator's restricted directory then replaces the path.
     */
    public ResourceVO getDefaultRoot() {
    	ResourceVO templateRootVO = findTemplateRoot(findTemplate(templateId));
    	ResourceVO resourceVO = templateRootVO != null ? templateRootVO : new ResourceVO();
    	if (isDomainAdministrator(account) && account.getAdministration().getRestrictDir() != null) {
    		resourceVO.path = account.getAdministration().getRestrictDir();
    	}
    	return resourceVO;
    }

    public Set<String> getDomainResourceNames() {
    	// TreeSet keeps the names sorted and drops duplicates before the read-only view is
    	// returned.
    	Set<String> resources = new TreeSet<String>();
    	for (ResourceDescriptor resource : getDomainResources()) {
    		resources.add(resource.getName());
    	}
        return Collections.unmodifiableSet(resources);
    }

    public Set<String> getDomainGroupNames() {
    	Set<String> groupNames = new TreeSet<String>();
    	for (Group domainGroup : getDomainGroups()) {
    		groupNames.add(domainGroup.getName());
    	}
    	return Collections.unmodifiableSet(groupNames);
    }

    public Map<String, TemplateVO> getAccountTemplatesVO() {
    	// Keyed by template id; only templates allowed to the signed-in account are included.
    	Map<String, TemplateVO> templates = new HashMap<String, TemplateVO>();
    	List<TemplateVO> voList = toValueObjects(templatesAllowedTo(account), new TemplateVO.Converter());
    	for (TemplateVO template : voList) {
    		templates.put(template.getId(), template);
    	}
    	return templates;
    }

    /**
     * Matches by name, so the HashMap's order does not matter; returns null when the default
     * template is not among the allowed ones.
     */
    public TemplateVO getDefaultAccountTemplateVO() {
    	String defaultTemplateName = AccountTemplateServiceDescriptor.DEFAULT_TEMPLATE.getName();
    	Iterator<TemplateVO> iterator = getAccountTemplatesVO().values().iterator();
    	while (iterator.hasNext()) {
    		TemplateVO template = iterator.next();
    		if (template.getName().equals(defaultTemplateName)) {
    			return template;
    		}
    	}
    	return null;
    }

    /**
     * Starts from the domain's rules in the order given, then adjustDlpRules narrows them to the
     * names the edit form may offer.
     */
    public List<String> getDlpRuleNames() {
    	List<String> result = new ArrayList<String>();
    	for (DlpRule rule : getDomainDlpRules()) {
    		result.add(rule.getName());
    	}
    	return adjustDlpRules(result);
    }

    public UserVO getTemplateUserVO() {
    	if (templateId == null) {
    		return null;
    	}
    	AccountTemplate accountTemplate = findTemplate(templateId);
    	if (accountTemplate == null) {
    		return null;
    	}
    	// Builds an account from the template with an empty login and an empty password, only to
    	// show the template's default values.
    	final String username = accountTemplate.getUsername() != null ? accountTemplate.getUsername() : "";
    	final String login = "";
    	final char[] password = new char[0];
		return UserVO.valueOf(accountTemplate.createAccount(username, login, password));
    }

    public Iterator<DirectoryMonitor> getManagedUserDirectoryMonitors() {
    	if (userId == null) {
    		return null;
    	}
    	Account userAccount = findUser(userId);
    	if (userAccount == null) {
    		return null;
    	}
    	// Monitors are matched on the selected user's login rather than on the user id.
    	final String owner = userAccount.getLogin();
    	return FilteredIterators.filter(getDirectoryMonitors(), new UnaryPredicate<DirectoryMonitor>() {
            @Override
            public boolean evaluate(DirectoryMonitor argument) {
            	// Monitors are owned by the account login
            	return owner.equals(argument.getOwner());
            }
        });
    }

    public AccountTransferQuota getManagedUserUsedQuota() {
    	if (userId == null) {
    		return null;
    	}
    	Account userAccount = findUser(userId);
    	// Falls back to a fresh AccountTransferQuota when no quota is reported; see getQuotasFor.
    	return userAccount != null ? getQuotasFor(userAccount) : null;
    }

    public ResourceVO getManagedResourceVO() {
    	VirtualFileDescriptor resource = getManagedResource();
    	return resource != null ? ResourceVO.valueOf(resource) : null;
    }

    public DlpEntryVO getManagedDlpEntryVO() {
    	if (dlpEntryId == null) {
    		return null;
    	}
    	// Searches only the DLP entries held in the session, not stored data.
    	for (DlpEntryVO vo : getManagedDlpEntriesVO()) {
    		if (dlpEntryId.equals(vo.getId())) {
    			return vo;
    		}
    	}
    	return null;
    }

    public List<DlpEntryVO> getManagedDlpEntriesVO() {
    	List<DlpEntryVO> result = new LinkedList<DlpEntryVO>();
    	List<Entry> entries = getDlpEntries();
    	if (entries != null) {
        	for (Entry entry : entries) {
        		result.add(DlpEntryVO.valueOf(entry));
        	}
    	}
    	return result;
    }

    public IpAccessMaskVO getManagedIpAccessVO() {
    	if (ipAccessId == null) {
    		return null;
    	}
    	// The mask is looked up on the session copy of the selected user, so unsaved edits are
    	// visible.
    	IPMask mask = findIpAccessMask(getManagedUser(), ipAccessId);
    	return mask != null ? IpAccessMaskVO.valueOf(mask) : null;
    }

    public UserVO getManagedUserVO() {
    	if (account == null) {
    		return null;
    	}
    	Account userAccount = getManagedUser();
    	if (userAccount == null) {
    		return null;
    	}
    	UserVO user = UserVO.valueOf(userAccount);
        // A managed user other than the signed-in account is flagged to change the password.
        if (new IsForcePasswordChanging(account).evaluate(userAccount)) {
            user.forcePasswordChanging();
        }
    	return user;
    }

    public Collection<UserVO> getManagedUsersVO() {
    	if (account == null) {
    		return Collections.emptyList();
    	}
    	// Example: for a non-administrator IsManaged rejects every account, so the list is empty,
    	// indexOf gives -1 and an empty list is returned; an administrator always manages itself
    	// and finds its own entry.
    	List<UserVO> users = toValueObjects(accountsManagedBy(account), new UserVO.Converter());
    	int selfUserIndex = users.indexOf(UserVO.valueOf(account));
		if (selfUserIndex == -1) {
			return Collections.emptyList();
		}
    	UserVO selfAccount = users.get(selfUserIndex);
		if (selfAccount != null) {
			selfAccount.setSelfAccount(true);
		}
        // Rebuilding the cache here lets findUser resolve ids without scanning all accounts on
        // later requests.
        updateIdLoginCache(users);
        return users;
    }

    public Collection<String> getPgpSystemKeys() {
        if (!isSystemPgpKeyAssignmentAllowed()) {
            return Collections.emptyList();
        }
        try {
            PgpKeystore keystore = context.postDomainRequest(new PgpKeystoreRequest()).getKeystore();
            List<String> keyNames = new LinkedList<String>();
            // Public aliases come first, then secret aliases; a failing keystore request yields an
            // empty list instead of an error.
            keyNames.addAll(Arrays.asList(keystore.getPublicAliases()));
            keyNames.addAll(Arrays.asList(keystore.getSecretAliases()));
            return keyNames;
        } catch (ServiceException e) {
            return Collections.emptyList();
        }
    }

    public AccountTemplate findTemplate(String templateId) {
    	if (templateId == null) {
    		return null;
    	}
    	return ProcedureUtil.find(getDomainTemplates(), new TemplateVO.Finder(templateId));
    }

    protected Account findUser(String userId) {
    	if (userId == null || account == null) {
    		return null;
    	}
        // Fast path: the cached login is loaded directly, but the account is still checked with
        // IsManaged so a stale cache entry cannot expose an account outside the signed-in user's
        // reach.
        String login = userIdLoginCache().get(userId);
        if (login != null) {
            Account userAccount = storage.find(login);
            if (userAccount != null &&  (new IsManaged(account).evaluate(userAccount))) {
                return userAccount;
            }
        }
        // On a cache miss or a failed check, every managed account is scanned for the id.
        return ProcedureUtil.find(accountsManagedBy(account), new UserVO.Finder(userId));
    }

    protected VirtualFileDescriptor findResourceById(VirtualFileDescriptor[] managedResources, String resourceId) {
    	return managedResources != null ? ProcedureUtil.find(managedResources, new ResourceVO.Finder(resourceId)) : null;
    }

    protected IPMask findIpAccessMask(Account account, String ipAccessId) {
    	return account != null ? ProcedureUtil.find(getIpAccessMasks(account.getIpAccessVerifier()), new IpAccessMaskVO.Finder(ipAccessId)) : null;
    }

    protected Entry findDlpEntry(String dlpEntryId, List<Entry> entries) {
    	return ProcedureUtil.find(entries, new DlpEntryVO.Finder(dlpEntryId));
    }

    /**
     * Returns the session's working copy of the selected user, creating it on first use.
     */
    protected Account getManagedUser() {
    	if (userId == null) {
    		return null;
    	}
    	Account userAccount = findUser(userId);
    	if (userAccount == null) {
    		return null;
    	}
    	Account managedUser = (Account) context.getHttpSessionAttribute(MANAGED_USER_KEY);
		if (managedUser == null) {
			managedUser = new Account(userAccount);
			context.removeHttpSessionAttribute(MANAGED_USER_MODIFIED_KEY);
			context.setHttpSessionAttribute(MANAGED_USER_KEY, managedUser);
		}
		// The copy is rebuilt from storage when it no longer equals the stored account or after
		// storeAccount set the modified flag, and the flag is cleared so the rebuild happens once
		// per save.
		if (!managedUser.equals(userAccount) || isManagedUserModified()) {
			managedUser = new Account(userAccount);
			context.setHttpSessionAttribute(MANAGED_USER_KEY, managedUser);
			context.removeHttpSessionAttribute(MANAGED_USER_MODIFIED_KEY);
		}
    	return managedUser;
    }

    /**
     * Drops all per-user edit state, but keeps the id-to-login cache.
     */
    protected void removeManagedUser() {
		context.removeHttpSessionAttribute(MANAGED_USER_KEY);
		context.removeHttpSessionAttribute(MANAGED_USER_MODIFIED_KEY);
        context.removeHttpSessionAttribute(KEY_PROVIDER_KEY);
        context.removeHttpSessionAttribute(DLP_ENTRIES_KEY);
    }

    private boolean isManagedUserModified() {
    	return Boolean.TRUE.equals(context.getHttpSessionAttribute(MANAGED_USER_MODIFIED_KEY));
    }

    private void setManagedUserModified() {
		context.setHttpSessionAttribute(MANAGED_USER_MODIFIED_KEY, Boolean.TRUE);
    }

    protected VirtualFileDescriptor getManagedResource() {
    	if (resourceId == null) {
    		return null;
    	}
    	// Resources come from the session copy, so resources added but not yet stored can be
    	// found.
    	Account managedUser = getManagedUser();
    	return managedUser != null ? findResourceById(managedUser.getResources(), resourceId) : null;
    }

    protected KeyProvider getKeyProvider() {
    	return (KeyProvider) context.getHttpSessionAttribute(KEY_PROVIDER_KEY);
    }

    protected void setKeyProvider(KeyProvider value) {
        context.setHttpSessionAttribute(KEY_PROVIDER_KEY, value);
    }

    @SuppressWarnings("unchecked")
    protected List<Entry> getDlpEntries() {
    	return (List<Entry>) context.getHttpSessionAttribute(DLP_ENTRIES_KEY);
    }

    protected void setDlpEntries(List<Entry> entries) {
    	context.setHttpSessionAttribute(DLP_ENTRIES_KEY, entries);
    }

	/**
	 * Returns the first template resource whose path is the root, or null when the template is
	 * null or has none.
	 */
	protected ResourceVO findTemplateRoot(AccountTemplate template) {
		if (template != null) {
			for (VirtualFileDescriptor resource : template.getResources()) {
				if (PathUtil.isRoot(resource.getPath())) {
					return ResourceVO.valueOf(resource);
				}
			}
		}
		return null;
	}

    /**
     * Setting the flag makes the next getManagedUser replace the session copy with the stored
     * account.
     */
    protected void storeAccount(Account account) {        
        storage.update(account);
        setManagedUserModified();
    }

    /**
     * With isRecursive, every account owned by the deleted one is deleted too, then the accounts
     * those own, depth first.
     */
    protected void deleteAccount(Account account, boolean isRecursive) {
    	storage.delete(account);
    	if (isRecursive) {
    		for (Iterator<Account> it = accountsOwnedBy(account); it.hasNext();) {
    			deleteAccount(it.next(), isRecursive);
    		}
    	}
    }

	/**
	 * Any ServiceException, whether from counting users or from the license check, is read as the
	 * limit being exceeded.
	 */
	protected boolean isLicenseUsersCountExceed() {
		try {
			int usersCount = new UserCountQuery(context.getDomainContext()).execute().getCount();
			context.postApplicationRequest(new LicenseUsersCheckRequest(usersCount));
		} catch (ServiceException e) {
			return true;
		}
		return false; 
	}

	protected String getLicenseDisplayName() {
		try {
			return context.postApplicationRequest(new FileEntry()).getLicense().getType();
		} catch (ServiceException e) {
			throw new StorageException(e);
		}
	}

	protected List<IPMask> getIpAccessMasks(IPAccessVerifier verifier) {
		// Only a MaskIPAccessVerifier holds masks; any other verifier, or null, gives an empty
		// list, and the returned list is read-only.
		return verifier instanceof MaskIPAccessVerifier ?
    			Collections.unmodifiableList(((MaskIPAccessVerifier) verifier).getMasks()) : Collections.<IPMask>emptyList();
	}

	protected boolean isAccountExist(final String login) {
		// The cache holds only logins seen in the last managed-user listing, so a miss falls back
		// to scanning every stored account.
		if (userIdLoginCache().containsValue(login)) {
			return true;
		}
		return ProcedureUtil.find(storage.findAll(), new UnaryPredicate<Account>() {
			@Override
			public boolean evaluate(Account account) {
				return account.getLogin().equals(login);
			}
		}) != null;
	}

    protected Iterator<Account> accountsOwnedBy(Account account) {
    	return FilteredIterators.filter(storage.findAll(), new IsOwner(account));
    }

    protected Iterator<Account> accountsManagedBy(Account account) {
        return FilteredIterators.filter(storage.findAll(), new IsManaged(account));
    }

    protected Iterator<AccountTemplate> templatesAllowedTo(Account account) {
    	return FilteredIterators.filter(getDomainTemplates(), new IsAllowedTemplate(account.getAdministration().getAllowedTemplates()));
    }

    /**
     * Counts by running through the filtered iterator, which scans all stored accounts.
     */
    protected int getOwnedUsersCount(Account account) {
    	int result = 0;
    	for (Iterator<Account> iterator = accountsOwnedBy(account); iterator.hasNext();) {
    		iterator.next();
    		result++;
    	}
    	return result;
    }

	private Group[] getDomainGroups() {
		// StorageException is thrown from methods without a throws clause, so it is unchecked and
		// reaches the caller as a runtime failure; the lookups below do the same.
		try {            
			return new GroupQuery(context.getDomainContext()).execute().getGroups();
        } catch (DataAccessException e) {
            throw new StorageException(e);
        }
	}

	private ResourceDescriptor[] getDomainResources() {
		try {
			return context.postDomainRequest(new DomainResourcesRequest()).getResources();
		} catch (ServiceException e) {
			throw new StorageException(e);
		}
	}

	private AccountTemplate[] getDomainTemplates() {
		try {
			return context.postDomainRequest(new AccountTemplatesQuery()).getTemplates();
		} catch (ServiceException e) {
			throw new StorageException(e);
		}
	}
	
	private List<DlpRule> getDomainDlpRules() {
		try {
			String domainName = context.getDomainContext().getName();
			return context.postApplicationRequest(new DlpRulesRequest(domainName)).getRules();
		} catch (ServiceException e) {
			throw new StorageException(e);
		}
	}

	private DirectoryMonitor[] getDirectoryMonitors() {
		try {
			return context.postDomainRequest(new DirectoryMonitorsRequest()).getMonitors();
		} catch (ServiceException e) {
			throw new StorageException(e);
		}
	}

	/**
	 * Scans the quota map for an entry whose key equals the account login; with no match or a
	 * failed request, a new quota built from the account is returned instead of null.
	 */
	private AccountTransferQuota getQuotasFor(Account account) {
		try {
			Map<String, AccountTransferQuota> quotas = context.postApplicationRequest(new AccountQuotasRequest(
					context.getDomainContext())).getQuotas();
			for (Map.Entry<String, AccountTransferQuota> entry : quotas
					.entrySet()) {
				if (account.getLogin().equals(entry.getKey())) {
					return entry.getValue();
				}				
			}
			return new AccountTransferQuota(account);
		} catch (ServiceException e) {
			return new AccountTransferQuota(account);
		}
	}

    /**
     * Administrator status means only that the account has an administration record.
     */
    private boolean isDomainAdministrator(Account account) {
    	return account != null && account.getAdministration() != null;
    }

	/**
	 * Reads the iterator to the end and returns the mapped objects as a list, in iterator order.
	 */
	private <T, V> List<V> toValueObjects(Iterator<T> iterator, UnaryFunction<T, V> mapper) {
		return ProcedureUtil.toList(MappingIterator.map(iterator, mapper));
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> userIdLoginCache() {
		Map<String, String> cache = (Map<String, String>) context.getHttpSessionAttribute(USERS_ID_LOGIN_CACHE_KEY);
		if (cache == null) {
			cache = new HashMap<String, String>();
			context.setHttpSessionAttribute(USERS_ID_LOGIN_CACHE_KEY, cache);
		}
		return cache;
	}

	private void updateIdLoginCache(List<UserVO> users) {
		Map<String, String> cache = userIdLoginCache();
		// Cleared first so ids of users no longer listed do not linger.
		cache.clear();
		for (UserVO user: users) {
			cache.put(user.getId(), user.getLogin());
		}
	}

	/**
	 * Removes rules already taken by DLP entries in the session, then puts the rule of the entry
	 * being edited first so it stays selectable. Example: rules [A, B, C], entries use B and C,
	 * editing the C entry gives [C, A]. List.remove drops only the first matching name.
	 */
	private List<String> adjustDlpRules(List<String> dlpRuleNames) {
		List<Entry> entries = getDlpEntries();
		if (entries != null) {
	    	for (Entry entry : entries) {
				dlpRuleNames.remove(entry.getRuleName());
			}
		}
		DlpEntryVO dlpEntry = getManagedDlpEntryVO();
		if (dlpEntry != null) {
			dlpRuleNames.add(0, dlpEntry.getRule());
		}
		return dlpRuleNames;
	}

    /**
     * An empty name set, including one from a null argument, allows every template.
     */
    private static class IsAllowedTemplate extends UnaryPredicate<AccountTemplate> {

        private final Set<String> templateNames;

        private IsAllowedTemplate(String... names) {
            this.templateNames = names != null ? new HashSet<String>(Arrays.asList(names)) : Collections.<String>emptySet();
        }

        @Override
        public boolean evaluate(AccountTemplate argument) {
            return templateNames.isEmpty() || templateNames.contains(argument.getName());
        }
    }

    /**
     * Ignores its argument and returns the fixed value; IsManaged uses it to fold account-level
     * flags into predicate chains.
     */
    private static class Constant<T> extends UnaryPredicate<T> {

    	private final boolean constant;

        private Constant(boolean constant) {
            this.constant = constant;
        }

        @Override
        public boolean evaluate(T argument) {
            return constant;
        }

    }

    /**
     * The owner is required; ownership itself is decided by Account.isOwnerOf.
     */
    private static class IsOwner extends UnaryPredicate<Account> {

    	private final Account owner;

        private IsOwner(Account owner) {
            Guard.notNull(owner);
            this.owner = owner;
        }

        @Override
        public boolean evaluate(Account argument) {
            return owner.isOwnerOf(argument);
        }

    }

    /**
     * Matches accounts that the current account manages but that are not the current account
     * itself.
     */
    private class IsForcePasswordChanging extends UnaryPredicate.And<Account> {

        private IsForcePasswordChanging(Account current) {
            super(UnaryPredicate.not(new IsEqual<Account>(current)), new IsManaged(current));
        }

    }

    /**
     * Non-administrators manage nobody. An administrator manages the accounts it owns and itself,
     * and every account when its administration allows managing non-owned accounts. Example: an
     * administrator without that flag, given an account owned by someone else, gets false.
     */
    private class IsManaged extends UnaryPredicate.And<Account> {

        private IsManaged(Account current) {
            super(new Constant<Account>(current.getAdministration() != null),
                  new IsOwner(current).or(new IsEqual<Account>(current))
                                      .or(new Constant<Account>(current.getAdministration() != null && current.getAdministration().isManageNonOwned())));
        }

    }

}
