/*
 * Holds the NTLM host, the Windows domain and the account template as read from JSON. Jackson
 * builds it through the annotated constructor, each property going to the parameter of the same
 * name, so the fields can stay final. A property missing from the JSON leaves its field null.
 */
package com.elrorio.inet.mft.subsystems.authentication.ntlm;

import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/** Describes authentication against a Windows domain through NTLM. */
public class NtlmServiceDescriptor extends AuthenticationServiceDescriptor {
    private final String host;
    private final String windowsDomain;
    private final String accountTemplate;

    @JsonCreator
    public NtlmServiceDescriptor(@JsonProperty("host") String host, @JsonProperty("windowsDomain") String windowsDomain,
                                 @JsonProperty("accountTemplate") String accountTemplate) {
        this.host = host;
        this.windowsDomain = windowsDomain;
        this.accountTemplate = accountTemplate;
    }

    public String getHost() {
        return host;
    }

    public String getWindowsDomain() {
        return windowsDomain;
    }

    public String getAccountTemplate() {
        return accountTemplate;
    }
}
