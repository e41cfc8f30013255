/*
 * Jackson mix-in that renames drop-zone getters to name, path, account and theme.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;

/**
 * Output starts with "name", then "path". The remaining properties follow alphabetically, so
 * "account" comes before "theme".
 */
@JsonPropertyOrder(value = { "name", "path" }, alphabetic = true)
public interface DropZoneDescriptorMixIn {

    @JsonProperty("name")
    String getZoneName();

    @JsonProperty("path")
    String getVirtualZoneDirectory();

    @JsonProperty("account")
    String getAccountName();

    @JsonProperty("theme")
    String getUrlBrandingName();

}
