/*
 * Holds only the account template, read through the annotated constructor from the JSON property
 * of the same name. There is no setter, so the value doesn't change after reading.
 */
package com.elrorio.inet.mft.subsystems.authentication.pam;

import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes authentication through PAM. */
public class PamAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String accountTemplate;

    @JsonCreator
    public PamAuthenticationServiceDescriptor(@JsonProperty("accountTemplate") String accountTemplate) {
        this.accountTemplate = accountTemplate;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }
}
