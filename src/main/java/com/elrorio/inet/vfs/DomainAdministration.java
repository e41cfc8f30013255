package com.elrorio.inet.vfs;

import java.io.Serializable;

public class DomainAdministration implements Serializable {

    private boolean allowSystemPgpKeyAssignment;
    private boolean allowGroupAssignment;
    private boolean allowSetPhoneAuth;
    private boolean allowResourceMapping;
    private boolean shareQuotas;
    private boolean manageNonOwned;
    private String restrictDir;
    private String[] allowedTemplates;

    public DomainAdministration() {
    }

    public DomainAdministration(DomainAdministration rhs) {
        allowSystemPgpKeyAssignment = rhs.allowSystemPgpKeyAssignment;
        allowGroupAssignment = rhs.allowGroupAssignment;
        allowSetPhoneAuth = rhs.allowSetPhoneAuth;
        allowResourceMapping = rhs.allowResourceMapping;
        shareQuotas = rhs.shareQuotas;
        manageNonOwned = rhs.manageNonOwned;
        restrictDir = rhs.restrictDir;
        allowedTemplates = rhs.allowedTemplates != null ? rhs.allowedTemplates.clone() : null;
    }

    public boolean isAllowSystemPgpKeyAssignment() {
        return allowSystemPgpKeyAssignment;
    }

    public boolean isAllowGroupAssignment() {
        return allowGroupAssignment;
    }

    public boolean isAllowSetPhoneAuth() {
        return allowSetPhoneAuth;
    }

    public boolean isAllowResourceMapping() {
        return allowResourceMapping;
    }

    /** Whether the accounts this administrator owns share its quotas instead of having their own. */
    public boolean isShareQuotas() {
        return shareQuotas;
    }

    /** Whether this administrator manages the domain's accounts it does not own as well. */
    public boolean isManageNonOwned() {
        return manageNonOwned;
    }

    /** The folder the roots of this administrator's new accounts are put in, or null. */
    public String getRestrictDir() {
        return restrictDir;
    }

    /** The names of the templates this administrator may make accounts with; none means all. */
    public String[] getAllowedTemplates() {
        return allowedTemplates;
    }
}
