/*
 * Jackson mix-in for authentication service descriptors. The JSON "type" property selects one of
 * eight descriptor classes, and the getters below are renamed or hidden. Because one mix-in serves
 * all these subtypes, each annotation matters only where a descriptor has a getter with that exact
 * signature.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.authentication.Hasher;
import com.elrorio.inet.mft.management.descriptors.AccountAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.CustomAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.LDAPAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.LDAPAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.UsernameConversionType;
import com.elrorio.inet.mft.subsystems.authentication.ntlm.NtlmServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.pam.PamAuthenticationServiceDescriptor;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * On output Jackson writes the subtype's name into "type". On input it reads "type" first and
 * instantiates the listed class. For example, "DB_QUERY" gives DBAuthenticationServiceDescriptor,
 * while "DB" gives DBAccessAuthenticationServiceDescriptor. A name that is not listed here cannot
 * be mapped to a class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = AccountAuthenticationServiceDescriptor.class, name = "DOMAIN"),
        @JsonSubTypes.Type(value = DBAccessAuthenticationServiceDescriptor.class, name = "DB"),
        @JsonSubTypes.Type(value = DBAuthenticationServiceDescriptor.class, name = "DB_QUERY"),
        @JsonSubTypes.Type(value = LDAPAccessAuthenticationServiceDescriptor.class, name = "LDAP"),
        @JsonSubTypes.Type(value = LDAPAuthenticationServiceDescriptor.class, name = "LDAP_QUERY"),
        @JsonSubTypes.Type(value = NtlmServiceDescriptor.class, name = "NTLM"),
        @JsonSubTypes.Type(value = PamAuthenticationServiceDescriptor.class, name = "PAM"),
        @JsonSubTypes.Type(value = CustomAuthenticationServiceDescriptor.class, name = "CUSTOM")
})
public interface AuthenticationServiceDescriptorMixIn {

    // common properties
    @JsonProperty("timeout")
    long getConnectionTimeoutMillis();

    // The DN pattern travels as "userDN", and the empty-password flag below travels as
    // "anonymousAllowed".
    @JsonProperty("userDN")
    String getUserDNPattern();

    @JsonProperty("anonymousAllowed")
    boolean getEmptyPasswordAllowed();

    // properties aliases
    @JsonProperty("hasher")
    String getHasherClassName();

    @JsonIgnore
    Hasher getHasher();

    // The statement type is never written to JSON.
    @JsonIgnore
    String getStatementType();

    @JsonProperty("className")
    String getAuthenticationClassName();

    @JsonIgnore
    Object getAuthentication();

    // The conversion type is published as "usernameConversion". As an enum, Jackson writes it by
    // its constant name by default.
    @JsonProperty("usernameConversion")
    UsernameConversionType getUsernameConversionType();
}
