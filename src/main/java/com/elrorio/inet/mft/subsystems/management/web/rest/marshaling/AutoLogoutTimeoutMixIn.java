/*
 * Jackson mix-in that renames the auto-logout value to "timeout" and its cancel timeout to
 * "gracePeriod" in JSON.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonProperty;

public interface AutoLogoutTimeoutMixIn {
    @JsonProperty("timeout")
    long getValue();

    @JsonProperty("gracePeriod")
    long getCancelTimeout();
}
