/*
 * Jackson mix-in that gives directory monitor properties short JSON names. Latency and maximum
 * file age are boxed Long values, so either may be written as null.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonProperty;

public interface DirectoryMonitorMixIn {
    @JsonProperty("path")
    String getPathname();

    @JsonProperty("recursive")
    boolean getMonitorRecursively();

    @JsonProperty("latency")
    Long getLatencyPeriod();

    @JsonProperty("maxFileAge")
    Long getMaxFileAgeMillis();
}
