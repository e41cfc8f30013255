/*
 * Jackson mix-in that keeps a contact's public flag out of JSON.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonIgnore;

public interface ContactMixIn {
    @JsonIgnore
    boolean isPublic();
}
