/*
 * Holds the management service's IP access rules and its login limits as plain fields, set once by
 * the public constructor and with no getters. Jackson reads and writes the fields directly because
 * field visibility is ANY.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import com.elrorio.inet.mft.security.IPAccessRule;

import java.io.Serializable;

/** Who may reach the management service, and how failed logins are limited. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class ManagementAccessServiceConfiguration implements Serializable {
    /**
     * The array is stored as passed, not copied, so later edits to the caller's array show up
     * here.
     */
    private IPAccessRule[] accessRules;
    private long loginDelayMillis;
    private int maxLoginAttempts;
    private long blockingMillis;
    private long idleTimeoutMillis;

    /**
     * Lets Jackson create an empty instance and then fill its fields.
     */
    private ManagementAccessServiceConfiguration() {
    }

    public ManagementAccessServiceConfiguration(IPAccessRule[] accessRules, long loginDelayMillis, int maxLoginAttempts, long blockingMillis, long idleTimeoutMillis) {
        this.accessRules = accessRules;
        this.loginDelayMillis = loginDelayMillis;
        this.maxLoginAttempts = maxLoginAttempts;
        this.blockingMillis = blockingMillis;
        this.idleTimeoutMillis = idleTimeoutMillis;
    }
}
