/*
 * Jackson mix-in that keeps an account's password hash, password dates and history, last login
 * date, notes, options and several derived flags out of JSON, so only the remaining bean
 * properties reach REST clients.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public interface AccountMixIn {

    @JsonIgnore
    Date getLastLoginDate();

    @JsonIgnore
    byte[] getPasswordHash();

    @JsonIgnore
    Date getPasswordDate();

    @JsonIgnore
    List getPasswordHistory();

    @JsonIgnore
    boolean isPasswordResetRequired();

    @JsonIgnore
    boolean isMemberOfAnyGroup();

    @JsonIgnore
    boolean isExpired();

    @JsonIgnore
    String getNotes();

    @JsonIgnore
    Map getOptions();
}
