/*
 * Holds Jackson annotations for the management access configuration. Each field is bound to a JSON
 * name: loginDelayMillis is read and written as "loginDelay", blockingMillis as "blockingTime" and
 * idleTimeoutMillis as "idleTimeout".
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.security.IPAccessRule;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public abstract class ManagementAccessServiceConfigurationMixIn {

    @JsonProperty("accessRules")
    private IPAccessRule[] accessRules;

    @JsonProperty("loginDelay")
    private long loginDelayMillis;

    @JsonProperty("maxLoginAttempts")
    private int maxLoginAttempts;

    @JsonProperty("blockingTime")
    private long blockingMillis;

    @JsonProperty("idleTimeout")
    private long idleTimeoutMillis;

    /**
     * Only the signature matters here, so the body stays empty. Jackson builds the object through
     * a constructor taking IPAccessRule[], long, int, long and long in this order, and fills each
     * argument from the JSON property named beside it.
     */
    @JsonCreator
    public ManagementAccessServiceConfigurationMixIn(@JsonProperty("accessRules") IPAccessRule[] accessRules,
                                                     @JsonProperty("loginDelay") long loginDelayMillis,
                                                     @JsonProperty("maxLoginAttempts") int maxLoginAttempts,
                                                     @JsonProperty("blockingTime") long blockingMillis,
                                                     @JsonProperty("idleTimeout") long idleTimeoutMillis) {
    }
}
