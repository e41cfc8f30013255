/*
 * Holds three switches for web-user self-registration, set together by the public constructor and
 * with no getters. Jackson maps the fields directly because field visibility is ANY.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the self-registration of web users. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class SelfRegistrationServiceDescriptor extends ServiceDescriptor {
    private boolean enabled;
    private boolean approvalRequired;
    private boolean notificationEnabled;

    /**
     * Lets Jackson create an instance with all three flags false before it fills them.
     */
    private SelfRegistrationServiceDescriptor() {
    }

    public SelfRegistrationServiceDescriptor(boolean enabled, boolean approvalRequired, boolean notificationEnabled) {
        this.enabled = enabled;
        this.approvalRequired = approvalRequired;
        this.notificationEnabled = notificationEnabled;
    }
}
