package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the self-registration of web users. */
public class SelfRegistrationServiceDescriptor extends ServiceDescriptor {
    private final boolean enabled;
    private final boolean approvalRequired;
    private final boolean notificationEnabled;

    public SelfRegistrationServiceDescriptor(boolean enabled, boolean approvalRequired, boolean notificationEnabled) {
        this.enabled = enabled;
        this.approvalRequired = approvalRequired;
        this.notificationEnabled = notificationEnabled;
    }
}
