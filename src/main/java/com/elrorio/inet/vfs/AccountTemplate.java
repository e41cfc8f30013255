/*
 * Stores the defaults an account is created from and hands them to each new account through
 * createAccount, which leaves the template's fields unchanged. Quotas and administration are
 * rebuilt through copy constructors, the IP verifier through copy(), and the resource array is
 * cloned. Array clone is shallow, so the descriptors themselves are shared with the template.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

/** The settings a new account starts with. */
public class AccountTemplate implements Serializable {

    private final String name;
    private final String username;
    private final VirtualFileDescriptor[] resources;
    private final Quota uploadsQuota;
    private final Quota downloadsQuota;
    private final Quota transfersQuota;
    private final Integer maxUploadsPerSession;
    private final Integer maxDownloadsPerSession;
    private final DomainAdministration administration;
    private final IPAccessVerifier ipAccessVerifier;

    public AccountTemplate(String name, String username, VirtualFileDescriptor[] resources, Quota uploadsQuota, Quota downloadsQuota, Quota transfersQuota, Integer maxUploadsPerSession, Integer maxDownloadsPerSession, DomainAdministration administration, IPAccessVerifier ipAccessVerifier) {
        this.name = name;
        this.username = username;
        this.resources = resources;
        this.uploadsQuota = uploadsQuota;
        this.downloadsQuota = downloadsQuota;
        this.transfersQuota = transfersQuota;
        this.maxUploadsPerSession = maxUploadsPerSession;
        this.maxDownloadsPerSession = maxDownloadsPerSession;
        this.administration = administration;
        this.ipAccessVerifier = ipAccessVerifier;
    }

    /**
     * Its defaults are an empty name, no quotas or limits, a NullVerifier, and an empty resource
     * array rather than null, so that createAccount's clone works.
     */
    private AccountTemplate() {
        this("", null, new VirtualFileDescriptor[0], null, null, null, null, null, null, new IPAccessVerifier.NullVerifier());
    }

    public Account createAccount(String username, String login, char[] password) {
        // The account's username comes from the argument, not from the template's username field,
        // and null is passed as the fifth Account argument. A template built with null resources
        // makes the clone throw NullPointerException.
        Account account = new Account(username, login, password, resources.clone(), null);
        // A null quota in the template stays null on the account; otherwise each account gets its
        // own Quota built from the template's.
        account.setUploadsQuota(uploadsQuota != null ? new Quota(uploadsQuota) : null);
        account.setDownloadsQuota(downloadsQuota != null ? new Quota(downloadsQuota) : null);
        account.setTransfersQuota(transfersQuota != null ? new Quota(transfersQuota) : null);
        // The limits are Integer values passed as they are, and null passes through.
        account.setMaxUploadsPerSession(maxUploadsPerSession);
        account.setMaxDownloadsPerSession(maxDownloadsPerSession);
        account.setAdministration(administration != null ? new DomainAdministration(administration) : null);
        // A null verifier is not set at all, leaving whatever Account starts with, unlike the
        // quotas, which are set to null.
        if (ipAccessVerifier != null) {
            account.setIpAccessVerifier(ipAccessVerifier.copy());
        }
        return account;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the stored array itself, so changes to its elements reach the template.
     */
    public VirtualFileDescriptor[] getResources() {
        return resources;
    }

    public Quota getUploadsQuota() {
        return uploadsQuota;
    }

    public Quota getDownloadsQuota() {
        return downloadsQuota;
    }

    public Quota getTransfersQuota() {
        return transfersQuota;
    }

    public Integer getMaxUploadsPerSession() {
        return maxUploadsPerSession;
    }

    public Integer getMaxDownloadsPerSession() {
        return maxDownloadsPerSession;
    }

    public DomainAdministration getAdministration() {
        return administration;
    }

    public IPAccessVerifier getIpAccessVerifier() {
        return ipAccessVerifier;
    }
}
