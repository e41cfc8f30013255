/*
 * Jackson mix-in that publishes an IP access rule's address mask as "mask".
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonProperty;

public interface IPAccessRuleMixIn {

    @JsonProperty("mask")
    String getAddressMask();

}
