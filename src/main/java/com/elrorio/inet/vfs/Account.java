/*
 * Holds one user account's mutable settings: login identity, a Password holder, group names,
 * contact and company data, quotas, file resources, permission and web-feature flags, login
 * redirection, an IP access verifier and free-form options. Every constructor ends in the private
 * all-field constructor, which rejects null username, login, loginRedirection, ipAccessVerifier,
 * notes and options, so those stay non-null unless a later setter allows otherwise. The password
 * accessors all forward to one shared Password object. Equality, hashing and toString depend only
 * on the login, so renaming an account through setLogin changes its identity in hashed
 * collections.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.Clock;
import com.elrorio.util.Exported;
import com.elrorio.util.Guard;
import com.elrorio.util.Lists;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Exported
public final class Account implements Serializable {

    private String username;
    private String login;
    /**
     * Owned Password object; every password getter and setter here forwards to it, and password()
     * hands out the same instance.
     */
    private Password password;
    /**
     * Kept as a LinkedHashSet, so membership has no duplicates and iterates in the order groups
     * were first added.
     */
    private Set<String> groups;
    private String emailAddress;
    private Company company;
    private Phone phone;
    private String[] bindedKeys;
    private String owner;
    private Date expirationDate;
    private Quota uploadsQuota;
    private Quota downloadsQuota;
    private Quota transfersQuota;
    private VirtualFileDescriptor[] resources;
    private DomainAdministration administration;
    private boolean secured;
    private boolean enabled;
    private boolean passwordChangingAllowed;
    private boolean emailFileTransferAllowed;
    private boolean usePhoneAuthentication;
    private boolean ignorePasswordAgingRules;
    private boolean passwordResetRequired;
    /**
     * Never null after construction because both the constructor and setLoginRedirection guard it.
     */
    private LoginRedirection loginRedirection;
    private Date lastLoginDate;
    /**
     * Never null after construction; the simple constructor installs a NullVerifier instead of
     * leaving it empty.
     */
    private IPAccessVerifier ipAccessVerifier;
    /**
     * Boxed so null can be stored; this class gives null no meaning of its own.
     */
    private Integer maxUploadsPerSession;
    private Integer maxDownloadsPerSession;
    private boolean webPublicKeyAuthenticationAvailable;
    private boolean webOpenPgpEncryptionAvailable;
    private boolean webQuotasAvailable;
    private boolean webContactsAvailable;
    private boolean webAdHocActivityAvailable;
    private boolean webDropZonesAvailable;
    private boolean webAftpProtocolPreferable;
    private String notes;
    /**
     * Untyped map; the simple constructor starts it as an empty HashMap.
     */
    private Map options;

    public Account(String username, String login, char[] password, VirtualFileDescriptor[] resources, Date expirationDate) {
        // Defaults for a new account: no groups, no bound keys, no quotas or owner, disabled only
        // in the sense that secured is false while enabled is true, all six web features from
        // public-key authentication through drop zones turned on, AFTP preference off, directory
        // redirection and a verifier of the NullVerifier type.
        this(username, login, new Password(password), new LinkedHashSet(), null, null, null, new String[0], null, expirationDate, null, null, null, resources, null, false, true, false, false, false, false, false, new DirectoryRedirection(), null, new IPAccessVerifier.NullVerifier(), null, null, true, true, true, true, true, true, false, "", new HashMap());
    }

    /**
     * Builds the account with an empty clear-text password first, because the Password object must
     * exist before setPasswordHash can overwrite its hash.
     */
    public Account(String username, String login, byte[] passwordHash, VirtualFileDescriptor[] resources, Date expirationDate) {
        this(username, login, new char[0], resources, expirationDate);
        setPasswordHash(passwordHash);
    }

    private Account(String username, String login, Password password, Set<String> groups, String emailAddress, Company company, Phone phone, String[] bindedKeys, String owner, Date expirationDate, Quota uploadsQuota, Quota downloadsQuota, Quota transfersQuota, VirtualFileDescriptor[] resources, DomainAdministration administration, boolean secured, boolean enabled, boolean passwordChangingAllowed, boolean emailFileTransferAllowed, boolean usePhoneAuthentication, boolean ignorePasswordAgingRules, boolean passwordResetRequired, LoginRedirection loginRedirection, Date lastLoginDate, IPAccessVerifier ipAccessVerifier, Integer maxUploadsPerSession, Integer maxDownloadsPerSession, boolean webPublicKeyAuthenticationAvailable, boolean webOpenPgpEncryptionAvailable, boolean webQuotasAvailable, boolean webContactsAvailable, boolean webAdHocActivityAvailable, boolean webDropZonesAvailable, boolean webAftpProtocolPreferable, String notes, Map options) {

        Guard.notNull(username);
        this.username = username;
        Guard.notNull(login);
        this.login = login;
        this.password = password;
        // Copies the given set, so later changes to the caller's collection do not reach this
        // account.
        this.groups = new LinkedHashSet(groups);
        this.emailAddress = emailAddress;
        this.company = company;
        this.phone = phone;
        this.bindedKeys = bindedKeys;
        this.owner = owner;
        this.expirationDate = expirationDate;
        this.uploadsQuota = uploadsQuota;
        this.downloadsQuota = downloadsQuota;
        this.transfersQuota = transfersQuota;
        this.resources = resources;
        this.administration = administration;
        this.secured = secured;
        this.enabled = enabled;
        this.passwordChangingAllowed = passwordChangingAllowed;
        this.emailFileTransferAllowed = emailFileTransferAllowed;
        this.usePhoneAuthentication = usePhoneAuthentication;
        this.ignorePasswordAgingRules = ignorePasswordAgingRules;
        this.passwordResetRequired = passwordResetRequired;
        this.lastLoginDate = lastLoginDate;
        Guard.notNull(loginRedirection);
        this.loginRedirection = loginRedirection;
        Guard.notNull(ipAccessVerifier);
        this.ipAccessVerifier = ipAccessVerifier;
        this.maxUploadsPerSession = maxUploadsPerSession;
        this.maxDownloadsPerSession = maxDownloadsPerSession;
        this.webPublicKeyAuthenticationAvailable = webPublicKeyAuthenticationAvailable;
        this.webOpenPgpEncryptionAvailable = webOpenPgpEncryptionAvailable;
        this.webQuotasAvailable = webQuotasAvailable;
        this.webContactsAvailable = webContactsAvailable;
        this.webAdHocActivityAvailable = webAdHocActivityAvailable;
        this.webDropZonesAvailable = webDropZonesAvailable;
        this.webAftpProtocolPreferable = webAftpProtocolPreferable;
        Guard.notNull(notes);
        this.notes = notes;
        Guard.notNull(options);
        this.options = options;
    }

    public Account(Account rhs) {
        // Copy constructor: Password, Company, the three Quotas, DomainAdministration and the IP
        // verifier are rebuilt through their own copy constructors or copy(), while phone,
        // bound-key and resource arrays, login redirection and both Date objects are shared with
        // rhs. Calling copy() on rhs.ipAccessVerifier depends on the non-null rule kept by the
        // other constructor.
        this(rhs.username, rhs.login, new Password(rhs.password), new LinkedHashSet(rhs.groups), rhs.emailAddress, rhs.company != null ? new Company(rhs.company) : null, rhs.phone, rhs.bindedKeys, rhs.owner, rhs.expirationDate, rhs.uploadsQuota != null ? new Quota(rhs.uploadsQuota) : null, rhs.downloadsQuota != null ? new Quota(rhs.downloadsQuota) : null, rhs.transfersQuota != null ? new Quota(rhs.transfersQuota) : null, rhs.resources, rhs.administration != null ? new DomainAdministration(rhs.administration) : null, rhs.secured, rhs.enabled, rhs.passwordChangingAllowed, rhs.emailFileTransferAllowed, rhs.usePhoneAuthentication, rhs.ignorePasswordAgingRules, rhs.passwordResetRequired, rhs.loginRedirection, rhs.lastLoginDate, rhs.ipAccessVerifier.copy(), rhs.maxUploadsPerSession, rhs.maxDownloadsPerSession, rhs.webPublicKeyAuthenticationAvailable, rhs.webOpenPgpEncryptionAvailable, rhs.webQuotasAvailable, rhs.webContactsAvailable, rhs.webAdHocActivityAvailable, rhs.webDropZonesAvailable, rhs.webAftpProtocolPreferable, rhs.notes, Lists.copyOf(rhs.options));
    }

    public Account() {
        // Empty, non-null username and login pass the guards, so a bean-style account can be built
        // and filled in later through setters.
        this("", "", new char[0], new VirtualFileDescriptor[0], null);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        Guard.notNull(username);
        this.username = username;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        Guard.notNull(login);
        this.login = login;
    }

    public byte[] getPasswordHash() {
        return password.getHash();
    }

    public void setPasswordHash(byte[] hash) {
        password.setHash(hash);
    }

    public void setPassword(char[] password) {
        this.password.setPassword(password);
    }

    public Date getPasswordDate() {
        return password.getCreationDate();
    }

    public void setPasswordDate(Date date) {
        password.setCreationDate(date);
    }

    public List getPasswordHistory() {
        return password.getHistory();
    }

    public void setPasswordHistory(List history) {
        password.setHistory(history);
    }

    /**
     * Adds to the existing groups rather than replacing them, so calling it twice leaves the
     * account in both groups.
     */
    public void setGroupName(String groupName) {
        addGroup(groupName);
    }

    /**
     * Returns the live set, so callers that add to it skip the isValidString check that addGroup
     * applies.
     */
    public Set<String> getGroups() {
        return groups;
    }

    public void setGroups(Collection<String> rawGroups) {
        // Replaces the whole membership with a fresh copy; entries here are not passed through
        // isValidString, and a null collection makes the LinkedHashSet constructor throw.
        groups = new LinkedHashSet(rawGroups);
    }

    public void addGroup(String group) {
        Guard.isValidString(group);
        groups.add(group);
    }

    public void removeGroup(String group) {
        // Removing a group the account is not in leaves the set unchanged.
        groups.remove(group);
    }

    public boolean isMemberOfGroup(String group) {
        return groups.contains(group);
    }

    public boolean isMemberOfAnyGroup() {
        return !groups.isEmpty();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public String[] getBindedKeys() {
        // Returns the stored array itself, so changes to its elements show up in this account.
        return bindedKeys;
    }

    public void setBindedKeys(String[] bindedKeys) {
        this.bindedKeys = bindedKeys;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isOwnerOf(Account account) {
        // True when the other account's owner field equals this login; an account with a null
        // owner is owned by nobody, and a null argument throws.
        return login.equals(account.getOwner());
    }

    public boolean isOwnedBy(String owner) {
        // Compares from the argument's side, so a null argument throws while a null stored owner
        // simply gives false.
        return owner.equals(this.owner);
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isExpired() {
        // A null date means the account never expires. Expiry is strict: with an expiration time
        // of 1000 ms, a clock reading of 1000 gives false and 1001 gives true.
        return expirationDate != null && expirationDate.getTime() < Clock.currentTimeMillis();
    }

    public Quota getUploadsQuota() {
        return uploadsQuota;
    }

    public void setUploadsQuota(Quota uploadsQuota) {
        this.uploadsQuota = uploadsQuota;
    }

    public Quota getDownloadsQuota() {
        return downloadsQuota;
    }

    public void setDownloadsQuota(Quota downloadsQuota) {
        this.downloadsQuota = downloadsQuota;
    }

    public Quota getTransfersQuota() {
        return transfersQuota;
    }

    public void setTransfersQuota(Quota transfersQuota) {
        this.transfersQuota = transfersQuota;
    }

    public VirtualFileDescriptor[] getResources() {
        // Returns the stored array without copying, and the copy constructor shares it too.
        return resources;
    }

    public void setResources(VirtualFileDescriptor[] resources) {
        this.resources = resources;
    }

    public DomainAdministration getAdministration() {
        return administration;
    }

    public void setAdministration(DomainAdministration administration) {
        this.administration = administration;
    }

    public boolean isSecured() {
        return secured;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getPasswordChangingAllowed() {
        return passwordChangingAllowed;
    }

    public void setPasswordChangingAllowed(boolean passwordChangingAllowed) {
        this.passwordChangingAllowed = passwordChangingAllowed;
    }

    public boolean isEmailFileTransferAllowed() {
        return emailFileTransferAllowed;
    }

    public void setEmailFileTransferAllowed(boolean emailFileTransferAllowed) {
        this.emailFileTransferAllowed = emailFileTransferAllowed;
    }

    public boolean isUsePhoneAuthentication() {
        return usePhoneAuthentication;
    }

    public void setUsePhoneAuthentication(boolean usePhoneAuthentication) {
        this.usePhoneAuthentication = usePhoneAuthentication;
    }

    public boolean isIgnorePasswordAgingRules() {
        return ignorePasswordAgingRules;
    }

    public void setIgnorePasswordAgingRules(boolean ignorePasswordAgingRules) {
        this.ignorePasswordAgingRules = ignorePasswordAgingRules;
    }

    public boolean isPasswordResetRequired() {
        return passwordResetRequired;
    }

    public void setPasswordResetRequired(boolean passwordResetRequired) {
        this.passwordResetRequired = passwordResetRequired;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public LoginRedirection getLoginRedirection() {
        return loginRedirection;
    }

    public void setLoginRedirection(LoginRedirection loginRedirection) {
        Guard.notNull(loginRedirection);
        this.loginRedirection = loginRedirection;
    }

    public IPAccessVerifier getIpAccessVerifier() {
        return ipAccessVerifier;
    }

    public void setIpAccessVerifier(IPAccessVerifier ipAccessVerifier) {
        Guard.notNull(ipAccessVerifier);
        this.ipAccessVerifier = ipAccessVerifier;
    }

    public Integer getMaxUploadsPerSession() {
        return maxUploadsPerSession;
    }

    public void setMaxUploadsPerSession(Integer maxUploadsPerSession) {
        this.maxUploadsPerSession = maxUploadsPerSession;
    }

    public Integer getMaxDownloadsPerSession() {
        return maxDownloadsPerSession;
    }

    public void setMaxDownloadsPerSession(Integer maxDownloadsPerSession) {
        this.maxDownloadsPerSession = maxDownloadsPerSession;
    }

    public boolean isWebPublicKeyAuthenticationAvailable() {
        return webPublicKeyAuthenticationAvailable;
    }

    public void setWebPublicKeyAuthenticationAvailable(boolean webPublicKeyAuthenticationAvailable) {
        this.webPublicKeyAuthenticationAvailable = webPublicKeyAuthenticationAvailable;
    }

    public boolean isWebOpenPgpEncryptionAvailable() {
        return webOpenPgpEncryptionAvailable;
    }

    public void setWebOpenPgpEncryptionAvailable(boolean webOpenPgpEncryptionAvailable) {
        this.webOpenPgpEncryptionAvailable = webOpenPgpEncryptionAvailable;
    }

    public boolean isWebQuotasAvailable() {
        return webQuotasAvailable;
    }

    public void setWebQuotasAvailable(boolean webQuotasAvailable) {
        this.webQuotasAvailable = webQuotasAvailable;
    }

    public boolean isWebContactsAvailable() {
        return webContactsAvailable;
    }

    public void setWebContactsAvailable(boolean webContactsAvailable) {
        this.webContactsAvailable = webContactsAvailable;
    }

    public boolean isWebAdHocActivityAvailable() {
        return webAdHocActivityAvailable;
    }

    public void setWebAdHocActivityAvailable(boolean webAdHocActivityAvailable) {
        this.webAdHocActivityAvailable = webAdHocActivityAvailable;
    }

    public boolean isWebDropZonesAvailable() {
        return webDropZonesAvailable;
    }

    public void setWebDropZonesAvailable(boolean webDropZonesAvailable) {
        this.webDropZonesAvailable = webDropZonesAvailable;
    }

    public boolean isWebAftpProtocolPreferable() {
        return webAftpProtocolPreferable;
    }

    public void setWebAftpProtocolPreferable(boolean webAftpProtocolPreferable) {
        this.webAftpProtocolPreferable = webAftpProtocolPreferable;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        Guard.notNull(notes);
        this.notes = notes;
    }

    public Map getOptions() {
        return options;
    }

    public void setOptions(Map options) {
        // Unlike the constructor and setNotes, this setter has no null check, so getOptions can
        // return null after it is called with null.
        this.options = options;
    }

    public Password password() {
        // Gives direct access to the Password holder; changes made through it are the same ones
        // the password getters and setters here see.
        return password;
    }

    public void verifyAddress(InetAddress address) throws IPAccessVerifier.AccessDeniedException {
        // The verifier is already kept non-null by the constructor and setter; when it rejects the
        // address its AccessDeniedException reaches the caller, otherwise the method returns
        // normally.
        if (ipAccessVerifier != null) {
            ipAccessVerifier.verify(address);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes; because Account is final this matches only other Account
        // instances.
        if (o == null || !getClass().equals(o.getClass())) return false;
        Account account = (Account) o;
        // Only the login is compared, so two accounts that differ in every other field are still
        // equal when their logins match.
        return login.equals(account.login);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the two consistent.
        return login.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the login, so no password data or other settings end up in logs through
        // toString.
        return login;
    }
}
