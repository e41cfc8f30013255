/*
 * Holds Jackson annotations for reports. The @JsonCreator constructor makes Jackson build a report
 * from eight named JSON properties in the order shown, and the date, progress and error fields are
 * bound to JSON names spelled the same way.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.audit.reporting.Metrics;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonTypeInfo;

public abstract class ReportMixIn {

    @JsonProperty("date")
    private Date date;

    @JsonProperty("progress")
    private int progress;

    @JsonProperty("error")
    private String error;

    @JsonCreator
    public ReportMixIn(@JsonProperty("name") String name,
                       @JsonProperty("date") Date date,
                       @JsonProperty("description") String description,
                       @JsonProperty("searchName") String searchName,
                       @JsonProperty("reRunSearch") boolean reRunSearch,
                       @JsonProperty("metricses") @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS) Metrics[] metricses,
                       @JsonProperty("progress") int progress,
                       @JsonProperty("error") String error) {
    }

    /**
     * The same annotation sits on the constructor's metricses parameter. As a result each Metrics
     * element is both written and read with its class name as the type id, so subclasses survive a
     * round trip.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
    public abstract Metrics[] getMetricses();
}
