/*
 * Describes a subsystem as fixed data: the descriptor classes it accepts, one optional quota
 * service class, three version limits and a set of constant flags. Both class lists are built once
 * and shared by every instance. The array getters return copies in list order, and the contains
 * checks test whether a class is listed as exactly that class. None of the methods read or change
 * instance state, so every call returns the same answer.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.AddressBookServiceDescriptor;
import com.elrorio.inet.mft.DropZoneServiceDescriptor;
import com.elrorio.inet.mft.FileRecordStoreServiceDescriptor;
import com.elrorio.inet.mft.TimeAccessServiceDescriptor;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.UploadLimitServiceDescriptor;
import com.elrorio.inet.mft.WebThemeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.CustomAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBStoreServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DirectoryMonitorServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.FileLogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.FileStoreServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.FtpServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.HttpServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.IPAccessServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.IPAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.LDAPAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.LDAPAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxConcurrentConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxDownloadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxFileDownloadSizeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxFileUploadSizeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxIPConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxSessionDownloadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxSessionUploadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxTransfersServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxUploadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxUserConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ReportServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.SftpServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.StatisticsServiceDescriptor;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.ntlm.NtlmServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.pam.PamAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.phone.phonefactor.PFServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.sso.OpenIdAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.sso.SamlAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.security.transfer.AccountQuotaService;
import com.elrorio.util.Lists;

import java.util.List;

public class SubsystemRegistry2 implements SubsystemConfig {

    /**
     * getServiceDescriptorClasses returns the classes in this order. containsServiceDescriptor
     * compares Class objects, which are equal only when identical, so a subclass of a listed
     * descriptor does not match.
     */
    private static final List<Class<? extends ServiceDescriptor>> descriptorTypes = Lists.newList(
            StatisticsServiceDescriptor.class,
            FtpServiceDescriptor.class,
            SftpServiceDescriptor.class,
            HttpServiceDescriptor.class,
            FileLogServiceDescriptor.class,
            DBLogServiceDescriptor.class,
            SyslogServiceDescriptor.class,
            FileRecordStoreServiceDescriptor.class,
            FileStoreServiceDescriptor.class,
            DBStoreServiceDescriptor.class,
            AccountAuthenticationServiceDescriptor.class,
            DBAccessAuthenticationServiceDescriptor.class,
            DBAuthenticationServiceDescriptor.class,
            LDAPAccessAuthenticationServiceDescriptor.class,
            LDAPAuthenticationServiceDescriptor.class,
            CustomAuthenticationServiceDescriptor.class,
            PamAuthenticationServiceDescriptor.class,
            NtlmServiceDescriptor.class,
            PFServiceDescriptor.class,
            SamlAuthenticationServiceDescriptor.class,
            OpenIdAuthenticationServiceDescriptor.class,
            ReportServiceDescriptor.class,
            TimeAccessServiceDescriptor.class,
            IPAccessServiceDescriptor.class,
            IPAuthorizationServiceDescriptor.class,
            AccountAuthorizationServiceDescriptor.class,
            MaxConcurrentConnectionsServiceDescriptor.class,
            MaxFileDownloadSizeServiceDescriptor.class,
            MaxFileUploadSizeServiceDescriptor.class,
            MaxIPConnectionsServiceDescriptor.class,
            MaxUserConnectionsServiceDescriptor.class,
            MaxSessionDownloadsServiceDescriptor.class,
            MaxSessionUploadsServiceDescriptor.class,
            MaxUploadsServiceDescriptor.class,
            MaxDownloadsServiceDescriptor.class,
            MaxTransfersServiceDescriptor.class,
            UploadLimitServiceDescriptor.class,
            EventServiceDescriptor.class,
            DirectoryMonitorServiceDescriptor.class,
            ResourceServiceDescriptor.class,
            PasswordServiceDescriptor.class,
            AccountTemplateServiceDescriptor.class,
            DropZoneServiceDescriptor.class,
            WebThemeServiceDescriptor.class,
            TradingPartnerServiceDescriptor.class,
            AddressBookServiceDescriptor.class
    );
    /**
     * A raw Class list that holds only AccountQuotaService. It backs both
     * getOptionalServiceClasses and containsOptionalService.
     */
    private static final List<Class> quotaTypes = Lists.newList(
            AccountQuotaService.class
    );

    public ResourceLimits getDefaultVersion() {
        // The default and the maximum are identical: the first value is Integer.MAX_VALUE and the
        // second is zero. Each call builds a new ResourceLimits object.
        return new ResourceLimits(2147483647L, 0L);
    }

    public ResourceLimits getMinimumVersion() {
        // The minimum differs from the default only in its first value, 5 instead of
        // Integer.MAX_VALUE. The second value stays at zero.
        return new ResourceLimits(5L, 0L);
    }

    public ResourceLimits getMaximumVersion() {
        return new ResourceLimits(2147483647L, 0L);
    }

    public Class[] getServiceDescriptorClasses() {
        // The array has exactly the list's size, so toArray fills and returns this same array.
        // Each call returns a fresh copy, and changing it leaves the shared list untouched.
        Class[] types = new Class[descriptorTypes.size()];
        return descriptorTypes.toArray(types);
    }

    public Class[] getOptionalServiceClasses() {
        // Built the same way as the descriptor array, so the result has one element,
        // AccountQuotaService, in a new array on each call.
        Class[] types = new Class[quotaTypes.size()];
        return quotaTypes.toArray(types);
    }

    public boolean isPersistent() {
        // This and the following flags are constants. The subsystem is persistent, enabled by
        // default, writable, not hidden, visible, not experimental and not deprecated.
        return true;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean containsServiceDescriptor(Class type) {
        // Returns true only for a class in descriptorTypes. Since Class equality is identity, a
        // subclass or superclass of a listed descriptor returns false.
        return descriptorTypes.contains(type);
    }

    public boolean containsOptionalService(Class type) {
        // Returns true only for AccountQuotaService itself, because that is the only entry in
        // quotaTypes.
        return quotaTypes.contains(type);
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isExperimental() {
        return false;
    }

    public boolean isDeprecated() {
        return false;
    }

}
