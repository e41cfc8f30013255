package com.elrorio.inet.mft;

import com.elrorio.inet.mft.security.IPAccessRule;

import java.io.Serializable;

/** Who may reach the management service, and how failed logins are limited. */
public class ManagementAccessServiceConfiguration implements Serializable {
    private final IPAccessRule[] accessRules;
    private final long loginDelayMillis;
    private final int maxLoginAttempts;
    private final long blockingMillis;
    private final long idleTimeoutMillis;

    public ManagementAccessServiceConfiguration(IPAccessRule[] accessRules, long loginDelayMillis, int maxLoginAttempts, long blockingMillis, long idleTimeoutMillis) {
        this.accessRules = accessRules;
        this.loginDelayMillis = loginDelayMillis;
        this.maxLoginAttempts = maxLoginAttempts;
        this.blockingMillis = blockingMillis;
        this.idleTimeoutMillis = idleTimeoutMillis;
    }
}
