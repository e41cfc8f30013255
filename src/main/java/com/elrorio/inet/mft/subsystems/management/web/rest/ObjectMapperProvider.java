/*
 * Supplies the Jackson ObjectMapper that JAX-RS uses to read and write JSON for the management
 * REST resources, and picks one of two mappers by the class being marshaled. The constructor
 * builds the common mapper first. It sets lenient read and write features, fills one module with
 * custom deserializers, a serializer and mix-in annotation classes for the domain types, and
 * registers that module last. It then builds a second mapper with no module, which drops
 * default-valued properties and writes dates as text. getContext asks isSwaggerType, which
 * compares the class name with two prefixes held in a static array that unmask fills once at class
 * load, and returns the mapper that matches.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.management.descriptors.FtpConfiguration;
import com.elrorio.inet.mft.management.descriptors.SftpConfiguration;
import com.elrorio.inet.util.PortRange;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.Phone;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.inet.mft.DirectoryMonitorServiceConfiguration;
import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.Contact;
import com.elrorio.inet.mft.DropZoneDescriptor;
import com.elrorio.inet.mft.FileOperationRule;
import com.elrorio.inet.mft.IPRuleSubstitutor;
import com.elrorio.inet.mft.IPSubstitutor;
import com.elrorio.inet.mft.LogSearch;
import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;
import com.elrorio.inet.mft.MaskIPAccessVerifier;
import com.elrorio.inet.mft.RemoteDirectory;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TriggerServiceConfiguration;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.management.descriptors.AccountAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AutoLogoutTimeout;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DatastoreServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.IPAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.LogServiceDescriptor;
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
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.security.TransferQuota;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageRecord;
import com.elrorio.inet.mft.subsystems.authentication.sso.WebSsoAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.AS2MessageRecordMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.AccountMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.AdHocDbConfigurationMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.AuthenticationServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.AutoLogoutTimeoutMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ConfigurationMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ContactMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.DataLossPreventionMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.DatastoreServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.DirectoryMonitorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.DropZoneDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.FileOperationRuleDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.FormMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.IPAccessRuleMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.IPAccessVerifierMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.IPSubstitutorDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.KeyProviderDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.LogSearchMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.LogServiceDescriptorDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.LogServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.LoginRedirectionMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ManagementAccessServiceConfigurationMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.RemoteDirectoryMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ReportMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ResourceDescriptorDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ResourceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ServiceConfigurationDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ServiceDescriptorDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.ServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TaggedPropertiesCodec;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TimeAccessRuleDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TradingPartnerMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TransferQuotaMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TransportServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TriggerMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.TriggerServiceConfigurationMixIn;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.VirtualFileDescriptorDeserializer;
import com.elrorio.inet.mft.subsystems.management.web.rest.marshaling.WebSsoAuthenticationServiceDescriptorMixIn;
import com.elrorio.inet.mft.subsystems.security.access.TimeAccessRule;
import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.Form;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.DataLossPrevention;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.inet.vfs.LoginRedirection;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.TaggedProperties;
import com.elrorio.util.resources.ResourceDescriptor;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.module.SimpleModule;

@Provider
public class ObjectMapperProvider implements ContextResolver<ObjectMapper> {

    /**
     * Built once and final, then configured and given the module in the constructor; getContext
     * hands out this same instance on each call instead of building a new mapper.
     */
    private final ObjectMapper commonMapper = new ObjectMapper();
    /**
     * Assigned in the constructor after commonMapper is finished; it never receives the module, so
     * none of the mix-ins or custom deserializers below apply to the types routed here.
     */
    private final ObjectMapper swaggerMapper;

    /**
     * Three strings restored at class load: index 0 names the module, and indices 1 and 2 are the
     * class-name prefixes that isSwaggerType uses to route types to swaggerMapper.
     */
    private static final String[] constants;
    static {
        // Built in a local array and assigned only once it is complete, so the final field is set
        // exactly once, in the static initializer.
        String[] strings = new String[3];
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        constants = strings;
    }

    /**
     * Strings are stored XOR-masked with a repeating five-value key; this restores and interns them.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        // Each char is XORed with a key chosen by its position modulo 5, and XOR undoes itself, so
        // running the method twice gives back the input; a seven-char input uses keys 81, 93, 31,
        // 13, 23, 81, 93.
        for (int i = 0; i < chars.length; i++) {
            int key;
            // i % 5 cycles through 0 to 4, and the default branch handles position 4.
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 23;
                    break;
            }
            // XOR of two values below 65536 stays in char range, so the cast loses nothing; for
            // example, 'A' (65) at index 0 becomes 65 ^ 81 = 16.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    public ObjectMapperProvider() {

        // Beans with no serializable properties are written as {} instead of raising an error, and
        // when reading, JSON fields with no matching property are skipped instead of failing the
        // request.
        commonMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        commonMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // The module name comes from constants[0], with version 1.0.0 and no snapshot label.
        SimpleModule module = new SimpleModule(constants[0], new Version(1, 0, 0, null));
        // IPSubstitutor and its nested SubstitutionRule each get their own deserializer, and both
        // come from IPSubstitutorDeserializer.
        module.addDeserializer(IPSubstitutor.class, new IPSubstitutorDeserializer());
        module.addDeserializer(IPRuleSubstitutor.SubstitutionRule.class, new IPSubstitutorDeserializer.SubstitutionRuleDeserializer());
        // TaggedProperties is the only type given both a custom serializer and a custom
        // deserializer here, and TaggedPropertiesCodec supplies both.
        module.addSerializer(TaggedProperties.class, new TaggedPropertiesCodec.Serializer());
        module.addDeserializer(TaggedProperties.class, new TaggedPropertiesCodec.Deserializer());
        module.addDeserializer(TimeAccessRule.class, new TimeAccessRuleDeserializer());
        module.addDeserializer(FileOperationRule.class, new FileOperationRuleDeserializer());
        module.addDeserializer(VirtualFileDescriptor.class, new VirtualFileDescriptorDeserializer());
        module.addDeserializer(KeyProvider.class, new KeyProviderDeserializer());
        module.setMixInAnnotation(DataLossPrevention.class, DataLossPreventionMixIn.class);
        // IPAccessVerifier gets both a deserializer and a mix-in. Reading goes through the custom
        // deserializer, while writing goes through the bean serializer, which applies the mix-in's
        // annotations. ServiceDescriptor, LogServiceDescriptor, Configuration and
        // ResourceDescriptor follow the same pairing further down.
        module.addDeserializer(IPAccessVerifier.class, new IPAccessVerifierMixIn.Deserializer());
        // IPMask is nested in MaskIPAccessVerifier and gets its own deserializer from
        // IPAccessVerifierMixIn.
        module.addDeserializer(MaskIPAccessVerifier.IPMask.class, new IPAccessVerifierMixIn.IPMaskDeserializer());
        module.setMixInAnnotation(IPAccessVerifier.class, IPAccessVerifierMixIn.class);
        module.setMixInAnnotation(IPAccessRule.class, IPAccessRuleMixIn.class);
        module.setMixInAnnotation(ManagementAccessServiceConfiguration.class, ManagementAccessServiceConfigurationMixIn.class);
        module.setMixInAnnotation(Account.class, AccountMixIn.class);
        module.setMixInAnnotation(Contact.class, ContactMixIn.class);
        module.setMixInAnnotation(TransferQuota.class, TransferQuotaMixIn.class);
        module.setMixInAnnotation(LoginRedirection.class, LoginRedirectionMixIn.class);
        module.setMixInAnnotation(DirectoryMonitor.class, DirectoryMonitorMixIn.class);
        module.setMixInAnnotation(DropZoneDescriptor.class, DropZoneDescriptorMixIn.class);
        // A SimpleModule looks up deserializers by exact class, so each descriptor type that needs
        // custom reading has its own entry instead of relying on a shared parent.
        module.addDeserializer(ServiceDescriptor.class, new ServiceDescriptorDeserializer());
        module.addDeserializer(LogServiceDescriptor.class, new LogServiceDescriptorDeserializer());
        module.setMixInAnnotation(LogServiceDescriptor.class, LogServiceDescriptorMixIn.class);
        module.setMixInAnnotation(TransportServiceDescriptor.class, TransportServiceDescriptorMixIn.class);
        
        module.setMixInAnnotation(DatastoreServiceDescriptor.class, DatastoreServiceDescriptorMixIn.class);
        module.setMixInAnnotation(AuthenticationServiceDescriptor.class, AuthenticationServiceDescriptorMixIn.class);
        module.setMixInAnnotation(WebSsoAuthenticationServiceDescriptor.class, WebSsoAuthenticationServiceDescriptorMixIn.class);

        // Each limit-type descriptor is paired with the matching nested class of
        // ServiceDescriptorMixIn, so that class has one nested mix-in per descriptor listed here.
        module.setMixInAnnotation(MaxConcurrentConnectionsServiceDescriptor.class, ServiceDescriptorMixIn.MaxConcurrentConnections.class);
        module.setMixInAnnotation(MaxIPConnectionsServiceDescriptor.class, ServiceDescriptorMixIn.MaxIPConnections.class);
        module.setMixInAnnotation(MaxUserConnectionsServiceDescriptor.class, ServiceDescriptorMixIn.MaxUserConnections.class);
        module.setMixInAnnotation(MaxSessionDownloadsServiceDescriptor.class, ServiceDescriptorMixIn.MaxSessionDownloads.class);
        module.setMixInAnnotation(MaxSessionUploadsServiceDescriptor.class, ServiceDescriptorMixIn.MaxSessionUploads.class);
        module.setMixInAnnotation(MaxFileDownloadSizeServiceDescriptor.class, ServiceDescriptorMixIn.MaxFileDownloadSize.class);
        module.setMixInAnnotation(MaxFileUploadSizeServiceDescriptor.class, ServiceDescriptorMixIn.MaxFileUploadSize.class);
        module.setMixInAnnotation(MaxDownloadsServiceDescriptor.class, ServiceDescriptorMixIn.MaxDownloadsService.class);
        module.setMixInAnnotation(MaxUploadsServiceDescriptor.class, ServiceDescriptorMixIn.MaxUploadsService.class);
        module.setMixInAnnotation(MaxTransfersServiceDescriptor.class, ServiceDescriptorMixIn.MaxTransfersService.class);
        module.setMixInAnnotation(IPAuthorizationServiceDescriptor.class, ServiceDescriptorMixIn.IPAuthorization.class);
        module.setMixInAnnotation(AccountAuthorizationServiceDescriptor.class, ServiceDescriptorMixIn.AccountAuthorization.class);
        
        // Configuration is read through ServiceConfigurationDeserializer and written with the
        // annotations of ConfigurationMixIn.
        module.addDeserializer(Configuration.class, new ServiceConfigurationDeserializer());
        module.setMixInAnnotation(Configuration.class, ConfigurationMixIn.class);
        module.setMixInAnnotation(TriggerServiceConfiguration.class, TriggerServiceConfigurationMixIn.class);
        module.setMixInAnnotation(Trigger.class, TriggerMixIn.class);

        module.setMixInAnnotation(AutoLogoutTimeout.class, AutoLogoutTimeoutMixIn.class);
        module.setMixInAnnotation(Form.class, FormMixIn.class);
        module.addDeserializer(ResourceDescriptor.class, new ResourceDescriptorDeserializer());
        module.setMixInAnnotation(ResourceDescriptor.class, ResourceDescriptorMixIn.class);
        module.setMixInAnnotation(RemoteDirectory.class, RemoteDirectoryMixIn.class);
        module.setMixInAnnotation(TradingPartner.class, TradingPartnerMixIn.class);
        module.setMixInAnnotation(AS2MessageRecord.class, AS2MessageRecordMixIn.class);
        module.setMixInAnnotation(AdHocDbConfiguration.class, AdHocDbConfigurationMixIn.class);
        // The protocol, port range, company, phone, quota, email, link-expiry and
        // directory-monitor types take mix-ins nested in ManagerProtocolMixIns, which sits in this
        // package and so needs no import.
        module.setMixInAnnotation(FtpConfiguration.class, ManagerProtocolMixIns.FtpConfigurationMixIn.class);
        module.setMixInAnnotation(PortRange.class, ManagerProtocolMixIns.PortRangeMixIn.class);
        module.setMixInAnnotation(SftpConfiguration.class, ManagerProtocolMixIns.SftpConfigurationMixIn.class);
        module.setMixInAnnotation(Company.class, ManagerProtocolMixIns.CompanyMixIn.class);
        module.setMixInAnnotation(Phone.class, ManagerProtocolMixIns.PhoneMixIn.class);
        module.setMixInAnnotation(Quota.class, ManagerProtocolMixIns.QuotaMixIn.class);
        module.setMixInAnnotation(EmailServiceConfiguration.class, ManagerProtocolMixIns.EmailServiceConfigurationMixIn.class);
        module.setMixInAnnotation(LinkExpiresRange.class, ManagerProtocolMixIns.LinkExpiresRangeMixIn.class);
        module.setMixInAnnotation(DirectoryMonitorServiceConfiguration.class, ManagerProtocolMixIns.DirectoryMonitorServiceConfigurationMixIn.class);

        module.setMixInAnnotation(LogSearch.class, LogSearchMixIn.class);
        module.setMixInAnnotation(Report.class, ReportMixIn.class);

        // Registered only after every entry above has been added; the module changes nothing in
        // commonMapper until this call.
        commonMapper.registerModule(module);

        // A plain mapper without the module, so types matched by isSwaggerType are marshaled only
        // from their own annotations.
        swaggerMapper = new ObjectMapper();
        // In Jackson 1.x each setSerializationInclusion call replaces the previous value, so
        // NON_DEFAULT on the next line is the setting in force. Under it, a property is left out
        // when its value equals the value a default-constructed instance has.
        swaggerMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        swaggerMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_DEFAULT);
        swaggerMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        // Dates are written as formatted text instead of numeric epoch milliseconds.
        swaggerMapper.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
        // Unknown JSON fields are skipped on read, as with commonMapper.
        swaggerMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Called by the JAX-RS runtime with the class being read or written. It returns one of the two
     * fixed mappers, never null, and creates nothing per call.
     */
    @SuppressWarnings("rawtypes")
    public ObjectMapper getContext(Class type) {
        return isSwaggerType(type) ? swaggerMapper : commonMapper;
    }

    /**
     * Returns true when the fully qualified class name starts with either prefix from constants.
     * For example, with a prefix "a.b.", the class a.b.Model matches and a.bc.Model does not.
     */
    @SuppressWarnings("rawtypes")
    private boolean isSwaggerType(Class type) {
        String name = type.getName();
        // && binds tighter than ||, so each prefix is tested only when it is non-empty. Every name
        // starts with the empty string, so without the isEmpty guards an empty prefix would send
        // every type to swaggerMapper.
        return !constants[2].isEmpty() && name.startsWith(constants[2]) || !constants[1].isEmpty() && name.startsWith(constants[1]);
    }
}
