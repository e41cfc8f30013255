/*
 * Extends a Jackson mapper so the manager protocol can carry model objects Jackson cannot handle
 * as they stand. addTo registers a single module on the given mapper. The module's deserializers
 * rebuild summary types from a freshly made Account, build server parameters field by field, and
 * restore the key store from Java serialization, while mix-in classes lend creator annotations to
 * model constructors. A mix-in's annotated constructor only names the JSON properties; Jackson
 * then calls the target type's constructor with the same parameter types in the same order. Each
 * mix-in signature must therefore keep matching a constructor of its target.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.ServerParameters;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.FtpConfiguration.RepresentationType;
import com.elrorio.inet.util.PortRange;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.io.SerializedCodec;
import com.elrorio.util.net.NetworkInterfaceInfo;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.module.SimpleModule;
import org.codehaus.jackson.Version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * How the manager protocol writes and creates the model types that have no constructor or accessors Jackson can use, without
 * touching the types.
 */
final class ManagerProtocolMixIns {

    private ManagerProtocolMixIns() {
    }

    /**
     * Changes the given mapper and returns that same instance, so it can be chained into a
     * constant; each call adds one more module instance to whichever mapper is passed.
     */
    static ObjectMapper addTo(ObjectMapper mapper) {
        SimpleModule module = new SimpleModule(ManagerProtocolMixIns.class.getName(), new Version(1, 0, 0, null));
        module.addDeserializer(AccountInfo.class, new AccountInfoDeserializer());
        module.addDeserializer(AccountTransferQuota.class, new AccountTransferQuotaDeserializer());
        module.addDeserializer(ServerParameters.class, new ServerParametersDeserializer());
        module.setMixInAnnotation(ServerStatistics.class, ServerStatisticsMixIn.class);
        module.setMixInAnnotation(DomainStatistics.class, DomainStatisticsMixIn.class);
        module.setMixInAnnotation(NetworkInterfaceInfo.class, NetworkInterfaceInfoMixIn.class);
        module.setMixInAnnotation(Account.class, AccountMixIn.class);
        // Keys gets both a serializer and a deserializer because the two must agree on the binary
        // form; registering only one would break the round trip.
        module.addSerializer(Keys.class, new KeysSerializer());
        module.addDeserializer(Keys.class, new KeysDeserializer());
        module.setMixInAnnotation(AccountTemplate.class, AccountTemplateMixIn.class);
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * Builds ServerStatistics through its six-argument constructor. A property missing from the
     * JSON reaches the constructor as 0 for numbers or null for the list.
     */
    abstract static class ServerStatisticsMixIn {
        @JsonCreator
        ServerStatisticsMixIn(@JsonProperty("uptime") long uptime, @JsonProperty("maxMemory") long maxMemory,
                              @JsonProperty("usedMemory") long usedMemory, @JsonProperty("threadCount") int threadCount,
                              @JsonProperty("managementConnections") int managementConnections,
                              @JsonProperty("domainStatistics") List<DomainStatistics> domainStatistics) {
        }
    }

    /**
     * Only the domain name is passed through the constructor when building domain statistics.
     */
    abstract static class DomainStatisticsMixIn {
        @JsonCreator
        DomainStatisticsMixIn(@JsonProperty("domainName") String domainName) {
        }
    }

    /**
     * Builds the interface description from its two names and its addresses, the addresses read as
     * a string array.
     */
    abstract static class NetworkInterfaceInfoMixIn {
        @JsonCreator
        NetworkInterfaceInfoMixIn(@JsonProperty("name") String name, @JsonProperty("displayName") String displayName,
                                  @JsonProperty("addresses") String[] addresses) {
        }
    }

    /** The key store whole, key pairs and key rings too, which have no JSON form: its Java serialization. */
    static class KeysSerializer extends JsonSerializer<Keys> {

        /**
         * Encodes the entire key store with Java serialization, then writes those bytes as one
         * base64 JSON string.
         */
        public void serialize(Keys keys, JsonGenerator generator, SerializerProvider provider) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new SerializedCodec<Keys>(Keys.class).write(keys, bytes);
            generator.writeBinary(bytes.toByteArray());
        }
    }

    static class KeysDeserializer extends JsonDeserializer<Keys> {

        public Keys deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The reverse of KeysSerializer: getBinaryValue decodes the base64 text, and the bytes
            // are deserialized again. Java serialization needs compatible Keys classes on both
            // ends.
            return new SerializedCodec<Keys>(Keys.class).read(new ByteArrayInputStream(parser.getBinaryValue()));
        }
    }

    /** All of an account, its password's hash and history too, unlike the REST API's. */
    interface AccountMixIn {
        /**
         * The setter takes a raw List, so without contentUsing each history entry would arrive as
         * its base64 string rather than as the hash bytes.
         */
        @JsonDeserialize(contentUsing = BytesDeserializer.class)
        void setPasswordHistory(List history);
    }

    /** The earlier password hashes of an account's history. */
    static class BytesDeserializer extends JsonDeserializer<byte[]> {

        /**
         * Decodes one base64 string token into the stored hash bytes.
         */
        public byte[] deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            return parser.getBinaryValue();
        }
    }

    /**
     * Where applied, a company is rebuilt from its name alone.
     */
    abstract static class CompanyMixIn {
        @JsonCreator
        CompanyMixIn(@JsonProperty("name") String name) {
        }
    }

    /**
     * Jackson matches the JSON names, not the Java parameter names, so
     * {"code":"1","number":"555","extension":null} fills the three strings in this order.
     */
    abstract static class PhoneMixIn {
        @JsonCreator
        PhoneMixIn(@JsonProperty("code") String code, @JsonProperty("number") String number, @JsonProperty("extension") String extension) {
        }
    }

    /**
     * Where applied, {"bytes":1048576,"periodMillis":86400000} calls the quota constructor with
     * (1048576L, 86400000L); a missing property arrives as 0.
     */
    abstract static class QuotaMixIn {
        @JsonCreator
        QuotaMixIn(@JsonProperty("bytes") long bytes, @JsonProperty("periodMillis") long periodMillis) {
        }
    }

    /**
     * The per-session limits are boxed Integers, so an absent limit arrives as null rather than 0.
     */
    abstract static class AccountTemplateMixIn {
        @JsonCreator
        AccountTemplateMixIn(@JsonProperty("name") String name, @JsonProperty("username") String username,
                             @JsonProperty("resources") VirtualFileDescriptor[] resources, @JsonProperty("uploadsQuota") Quota uploadsQuota,
                             @JsonProperty("downloadsQuota") Quota downloadsQuota, @JsonProperty("transfersQuota") Quota transfersQuota,
                             @JsonProperty("maxUploadsPerSession") Integer maxUploadsPerSession,
                             @JsonProperty("maxDownloadsPerSession") Integer maxDownloadsPerSession,
                             @JsonProperty("administration") DomainAdministration administration,
                             @JsonProperty("ipAccessVerifier") IPAccessVerifier ipAccessVerifier) {
        }
    }

    /**
     * Twenty positional parameters, which must match the target constructor in type and order; a
     * missing boolean or int property arrives as false or 0.
     */
    abstract static class EmailServiceConfigurationMixIn {
        @JsonCreator
        EmailServiceConfigurationMixIn(@JsonProperty("host") String host, @JsonProperty("port") int port,
                                       @JsonProperty("connectionType") String connectionType, @JsonProperty("username") String username,
                                       @JsonProperty("password") String password, @JsonProperty("encryptionKeyAlias") String encryptionKeyAlias,
                                       @JsonProperty("signingKeyAlias") String signingKeyAlias, @JsonProperty("sender") String sender,
                                       @JsonProperty("replyTo") String replyTo, @JsonProperty("debugFile") String debugFile,
                                       @JsonProperty("enableAdHocTransfer") boolean enableAdHocTransfer,
                                       @JsonProperty("enablePasswordProtection") boolean enablePasswordProtection,
                                       @JsonProperty("passwordProtectionType") int passwordProtectionType,
                                       @JsonProperty("linkExpiresRange") LinkExpiresRange linkExpiresRange,
                                       @JsonProperty("maxDownloadsDefault") int maxDownloadsDefault,
                                       @JsonProperty("publicContactRecipientsAllowed") boolean publicContactRecipientsAllowed,
                                       @JsonProperty("topLevelDomainRecipientsAllowed") boolean topLevelDomainRecipientsAllowed,
                                       @JsonProperty("allowedTopLevelDomains") List<String> allowedTopLevelDomains,
                                       @JsonProperty("adHocDbConfiguration") AdHocDbConfiguration adHocDbConfiguration,
                                       @JsonProperty("enabled") boolean enabled) {
        }
    }

    /** A range that has no getters: written by its fields. */
    @JsonAutoDetect(fieldVisibility = Visibility.ANY)
    abstract static class LinkExpiresRangeMixIn {
        /**
         * Writing uses the target's fields and reading uses these names, so a round trip works
         * only while those fields are named minimum, maximum and defaultValue.
         */
        @JsonCreator
        LinkExpiresRangeMixIn(@JsonProperty("minimum") int minimum, @JsonProperty("maximum") int maximum,
                              @JsonProperty("defaultValue") int defaultValue) {
        }
    }

    /**
     * The fields are written out, but only threadPoolSize is passed back through the constructor
     * when reading.
     */
    @JsonAutoDetect(fieldVisibility = Visibility.ANY)
    abstract static class DirectoryMonitorServiceConfigurationMixIn {
        @JsonCreator
        DirectoryMonitorServiceConfigurationMixIn(@JsonProperty("threadPoolSize") int threadPoolSize) {
        }
    }

    /**
     * Written by its fields, under the names the REST API gives those it has getters for. The REST API's own mapper, which
     * the manager protocol builds on, takes this, the two below and the creators above but the statistics' and the template's.
     */
    @JsonAutoDetect(fieldVisibility = Visibility.ANY)
    abstract static class FtpConfigurationMixIn {
        /**
         * Marks the field explicitly so it is written under the same name the creator reads it by.
         */
        @JsonProperty
        String[] enabledProtocols;

        /**
         * Several JSON names differ from the Java parameters, e.g. "passiveIp" fills redirectionIp
         * and "timeout" fills commandConnectionTimeout; renaming a JSON name here breaks reading
         * JSON written under the old name.
         */
        @JsonCreator
        FtpConfigurationMixIn(@JsonProperty("bindAddress") String bindAddress, @JsonProperty("passiveIp") String redirectionIp,
                              @JsonProperty("passivePortRange") PortRange passivePortRange,
                              @JsonProperty("activeModeAllowed") boolean activeModeAllowed,
                              @JsonProperty("passiveModeAllowed") boolean passiveModeAllowed,
                              @JsonProperty("forceDataEncryption") boolean forceDataChannelEncryption,
                              @JsonProperty("commandRequireClientCertificate") boolean commandNeedClientAuth,
                              @JsonProperty("timeout") long commandConnectionTimeout, @JsonProperty("dataTimeout") long dataConnectionTimeout,
                              @JsonProperty("explicitSslAllowed") boolean explicitSslAllowed,
                              @JsonProperty("implicitSslAllowed") boolean implicitSslAllowed, @JsonProperty("cipherSuites") String[] cipherSuites,
                              @JsonProperty("enabledProtocols") String[] enabledProtocols, @JsonProperty("keyAlias") String keyAlias,
                              @JsonProperty("banner") String banner, @JsonProperty("dataRequireClientCertificate") boolean dataNeedClientAuth,
                              @JsonProperty("defaultTransferMode") RepresentationType defaultRepresentationType,
                              @JsonProperty("commandEncoding") String commandEncoding, @JsonProperty("fileNameEncoding") String fileNameEncoding) {
        }
    }

    /**
     * Where applied, {"start":50000,"end":50100} calls the range constructor with (50000, 50100).
     */
    abstract static class PortRangeMixIn {
        @JsonCreator
        PortRangeMixIn(@JsonProperty("start") int start, @JsonProperty("end") int end) {
        }
    }

    @JsonAutoDetect(fieldVisibility = Visibility.ANY)
    abstract static class SftpConfigurationMixIn {
        /**
         * As with FTP, "timeout" fills connectionTimeout; each other JSON name equals its
         * parameter name.
         */
        @JsonCreator
        SftpConfigurationMixIn(@JsonProperty("bindAddress") String bindAddress, @JsonProperty("hostKeyAlias") String hostKeyAlias,
                               @JsonProperty("banner") String banner, @JsonProperty("keyExchanges") String[] keyExchanges,
                               @JsonProperty("encryptions") String[] encryptions, @JsonProperty("macs") String[] macs,
                               @JsonProperty("compressions") String[] compressions, @JsonProperty("timeout") long connectionTimeout,
                               @JsonProperty("authenticationMethods") String[] authenticationMethods,
                               @JsonProperty("serverVersion") String serverVersion, @JsonProperty("scpEnabled") boolean scpEnabled) {
        }
    }

    /** An account summary is made from an account: one with the summary's login, company and administration. */
    static class AccountInfoDeserializer extends JsonDeserializer<AccountInfo> {

        public AccountInfo deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The value is read as a tree so fields can be picked out in any order, with missing
            // ones tolerated.
            JsonNode node = parser.readValueAsTree();
            Account account = new Account();
            // path never returns null; for a missing field getTextValue gives null, so the login
            // stays null.
            account.setLogin(node.path("login").getTextValue());
            String company = node.path("company").getTextValue();
            account.setCompany(company == null ? null : new Company(company));
            // A missing or false "administrator" gives no administration; true gives a new, empty
            // DomainAdministration.
            account.setAdministration(node.path("administrator").getBooleanValue() ? new DomainAdministration() : null);
            // All other account fields stay at the defaults of a new Account; the summary only
            // sees login, company and administration.
            return new AccountInfo(account);
        }
    }

    /** An account's quotas are made from an account that holds them. */
    static class AccountTransferQuotaDeserializer extends JsonDeserializer<AccountTransferQuota> {

        public AccountTransferQuota deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode node = parser.readValueAsTree();
            // Each quota is read with this same mapper, so the module's registrations apply to it
            // too.
            ObjectMapper mapper = (ObjectMapper) parser.getCodec();
            Account account = new Account();
            account.setDownloadsQuota(mapper.readValue(node.path("downloadsQuota"), Quota.class));
            account.setUploadsQuota(mapper.readValue(node.path("uploadsQuota"), Quota.class));
            account.setTransfersQuota(mapper.readValue(node.path("transfersQuota"), Quota.class));
            return new AccountTransferQuota(account);
        }
    }

    /** Server parameters are made with their licence's fields one by one. */
    static class ServerParametersDeserializer extends JsonDeserializer<ServerParameters> {

        public ServerParameters deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            ObjectMapper mapper = (ObjectMapper) parser.getCodec();
            JsonNode node = parser.readValueAsTree();
            JsonNode license = node.path("license");
            // Arguments are positional and must follow the ServerParameters constructor order. A
            // missing text field becomes null, and a missing size or lastModified becomes 0.
            return new ServerParameters(node.path("applicationVersion").getTextValue(), node.path("installDir").getTextValue(),
                    license.path("name").getTextValue(), license.path("path").getTextValue(), license.path("size").getLongValue(),
                    license.path("type").getTextValue(), license.path("lastModified").getLongValue(),
                    mapper.readValue(node.path("networkInterfaces"), NetworkInterfaceInfo[].class),
                    mapper.readValue(node.path("sslCipherSuites"), String[].class), mapper.readValue(node.path("sslProtocols"), String[].class),
                    mapper.readValue(node.path("sshKexes"), String[].class), mapper.readValue(node.path("sshCiphers"), String[].class),
                    mapper.readValue(node.path("sshMacs"), String[].class), mapper.readValue(node.path("sshCompressions"), String[].class),
                    mapper.readValue(node.path("defaultConfigurations"), Configuration[].class));
        }
    }
}
