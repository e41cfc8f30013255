/*
 * Jackson mix-in that publishes the entry list of a data loss prevention setting as "rules".
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public interface DataLossPreventionMixIn {

    @JsonProperty("rules")
    List<?> getEntries();

}
