/*
 * Exposes server administration for the local process by turning each management call into one of
 * three things: a query, update, request or event object handed to the shared event registry; a
 * call on one of the services bundled in the management parameters; or a request processed by a
 * resolved domain. Most public operations catch what their collaborator throws and rethrow it as a
 * ManagerCodeException with an error code. Domain-scoped calls first resolve the domain or assert
 * that it exists, so an unknown name surfaces as DOMAIN_NOT_FOUND before any other work is done.
 * The only mutable instance state is the timestamp of the last server-wide statistics gather,
 * which getServerStatistics writes and every per-domain statistics query reads. Logger name and
 * message texts come from a table filled once when the class loads.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.CloseSessionSelector;
import com.elrorio.inet.mft.Contact;
import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.DocumentViewerConfiguration;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService.DomainNotAllowedException;
import com.elrorio.inet.mft.DomainService.DomainNotFoundException;
import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.DomainsAutoStart;
import com.elrorio.inet.mft.DropZoneDescriptor;
import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.IPSubstitutor;
import com.elrorio.inet.mft.JmxServiceConfiguration;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.LogSearch;
import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;
import com.elrorio.inet.mft.ManagementWebServerConfiguration;
import com.elrorio.inet.mft.SelfRegistrationServiceDescriptor;
import com.elrorio.inet.mft.ServerManagementServiceConfiguration;
import com.elrorio.inet.mft.ServerParameters;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.WebServiceDescriptor;
import com.elrorio.inet.mft.WebTheme;
import com.elrorio.inet.mft.ServiceConfigurationsQuery;
import com.elrorio.inet.mft.EmailConfigurationQuery;
import com.elrorio.inet.mft.LogQuery;
import com.elrorio.inet.mft.DomainServicesQuery;
import com.elrorio.inet.mft.FailoverConfigurationUpdate;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.PasswordNotAllowedException;
import com.elrorio.inet.mft.DeleteReverseProxyRequest;
import com.elrorio.inet.mft.PartnerUpdateEvent;
import com.elrorio.inet.mft.TestAuthenticationServiceRequest;
import com.elrorio.inet.mft.PasswordValidationException;
import com.elrorio.inet.mft.MonitorsQuery;
import com.elrorio.inet.mft.FailoverConfigurationQuery;
import com.elrorio.inet.mft.ManagementAccessConfigurationQuery;
import com.elrorio.inet.mft.SetGroupAccountsRequest;
import com.elrorio.inet.mft.AccountNotAllowedException;
import com.elrorio.inet.mft.DeleteReportRequest;
import com.elrorio.inet.mft.PauseTriggerRequest;
import com.elrorio.inet.mft.SetTriggersRequest;
import com.elrorio.inet.mft.DescriptorEvent;
import com.elrorio.inet.mft.FailoverSyncStatusQuery;
import com.elrorio.inet.mft.ServerManagementConfigurationQuery;
import com.elrorio.inet.mft.JmxConfigurationUpdate;
import com.elrorio.inet.mft.events.AdHocTransfersChangedEvent;
import com.elrorio.inet.mft.events.AdministratorsUpdatedEvent;
import com.elrorio.inet.mft.events.ServiceAddedEvent;
import com.elrorio.inet.mft.events.ServiceConfigurationChangedEvent;
import com.elrorio.inet.mft.events.ServiceDeletedEvent;
import com.elrorio.inet.mft.ServiceExistsException;
import com.elrorio.inet.mft.DeleteServiceRequest;
import com.elrorio.inet.mft.WebServiceConfigurationUpdate;
import com.elrorio.inet.mft.TestLogServiceRequest;
import com.elrorio.inet.mft.SendEmailEvent;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.PartnerRemovalEvent;
import com.elrorio.inet.mft.AccessRulesQuery;
import com.elrorio.inet.mft.StoreWebThemeRequest;
import com.elrorio.inet.mft.TestReverseProxyRequest;
import com.elrorio.inet.mft.FailoverCredentialsException;
import com.elrorio.inet.mft.CloseConnectionRequest;
import com.elrorio.inet.mft.TriggerStatesQuery;
import com.elrorio.inet.mft.PurgeDropZoneRequest;
import com.elrorio.inet.mft.TransferRequestEvent;
import com.elrorio.inet.mft.ManagementAccessConfigurationUpdate;
import com.elrorio.inet.mft.FailoverConnectionException;
import com.elrorio.inet.mft.DeleteWebThemeRequest;
import com.elrorio.inet.mft.AccountInfosQuery;
import com.elrorio.inet.mft.GroupAccountsQuery;
import com.elrorio.inet.mft.ConnectionTestEvent;
import com.elrorio.inet.mft.DocumentViewerConfigurationQuery;
import com.elrorio.inet.mft.WebServiceConfigurationQuery;
import com.elrorio.inet.mft.SetAccessRulesRequest;
import com.elrorio.inet.mft.ServerManagementConfigurationUpdate;
import com.elrorio.inet.mft.AccountQuotaQuery;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.StoreAccountTemplateRequest;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.InvalidCredentialsException;
import com.elrorio.inet.mft.DeleteAccountTemplateRequest;
import com.elrorio.inet.mft.AccountQuotasQuery;
import com.elrorio.inet.mft.StartFileIndexingRequest;
import com.elrorio.inet.mft.StoreContactRequest;
import com.elrorio.inet.mft.InvalidConnectionException;
import com.elrorio.inet.mft.DeleteAccountOperation;
import com.elrorio.inet.mft.RegistrationConfigurationQuery;
import com.elrorio.inet.mft.KickUserRequest;
import com.elrorio.inet.mft.ResumeTriggerRequest;
import com.elrorio.inet.mft.DbDriversUpdate;
import com.elrorio.inet.mft.StoreReverseProxyRequest;
import com.elrorio.inet.mft.DeleteGroupOperation;
import com.elrorio.inet.mft.InvalidTestCredentialsException;
import com.elrorio.inet.mft.AccountCountQuery;
import com.elrorio.inet.mft.AccountLimitCheck;
import com.elrorio.inet.mft.DeleteContactRequest;
import com.elrorio.inet.mft.DomainStatisticsQuery;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.JmxConfigurationQuery;
import com.elrorio.inet.mft.ReportsQuery;
import com.elrorio.inet.mft.KillTriggerRequest;
import com.elrorio.inet.mft.RunMonitorRequest;
import com.elrorio.inet.mft.StoreMonitorRequest;
import com.elrorio.inet.mft.RegistrationConfigurationUpdate;
import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageInfo;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageRecord;
import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;
import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.StartServiceRequest;
import com.elrorio.inet.mft.DeleteMonitorRequest;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.DocumentViewerConfigurationUpdate;
import com.elrorio.inet.mft.StoreReportRequest;
import com.elrorio.inet.mft.AddServiceRequest;
import com.elrorio.inet.mft.ContactsQuery;
import com.elrorio.inet.mft.KeyUsageQuery;
import com.elrorio.inet.mft.SearchingConfigurationQuery;
import com.elrorio.inet.mft.StoreDropZoneRequest;
import com.elrorio.inet.mft.SearchingConfigurationUpdate;
import com.elrorio.inet.mft.GroupsQuery;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.mft.StopServiceRequest;
import com.elrorio.inet.mft.ValidatePasswordOperation;
import com.elrorio.inet.mft.DeleteDropZoneRequest;
import com.elrorio.inet.mft.DbDriversQuery;
import com.elrorio.inet.mft.FileEntry;
import com.elrorio.inet.mft.EmailConfigurationUpdate;
import com.elrorio.inet.mft.UpdateServiceConfigurationRequest;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.ServerStateSync;
import com.elrorio.inet.mft.StoreGroupOperation;
import com.elrorio.inet.mft.TriggerRunRequest;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.util.Lists;
import com.elrorio.util.FileOperations;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Clock;
import com.elrorio.util.net.NetworkInterfaceInfo;
import com.elrorio.util.net.TransportAddress;
import com.elrorio.util.ServiceException;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.resources.ResourceDescriptor;
import com.elrorio.util.Guard;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.ACCOUNT_NOT_ALLOWED;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.ACCOUNT_NOT_FOUND;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.DOMAIN_NOT_FOUND;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.INVALID_EMAIL_SERVER_CREDENTIALS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.INVALID_EMAIL_SERVER_PARAMETERS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.INVALID_FAILOVER_CREDENTIALS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.INVALID_FAILOVER_PARAMETERS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.OPERATION_NOT_ALLOWED;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.PASSWORD_NOT_ALLOWED;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.SERVER_ERROR;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.SERVICE_EXISTS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.TEST_ERROR;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.TEST_INVALID_CREDENTIALS;
import static com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode.UNSUPPORTED_DB_DRIVER;
import static java.lang.String.format;
import static java.util.logging.Level.WARNING;

public class LocalManagementService implements ManagementService {

    /**
     * Table of twelve message texts filled by the static block. Call sites refer to fixed indices:
     * index 6 names the logger, and the others supply the text for test failures, directory
     * deletion errors and the network-interface warning. Reordering the entries changes which text
     * each call site reports.
     */
    private static final String[] strings = new String[12];

    static {
        // Each entry is decoded in position order, so entry i here becomes strings[i]. This array
        // must keep exactly as many entries as strings has. If it were longer, the loop would
        // index past the end of strings; if it were shorter, the trailing slots would stay null.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++)
            strings[index] = decode(encoded[index]);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String value) {
        // Works on a char copy of the input, and the loop masks each character by its index alone.
        // The result for one character therefore never depends on its neighbours, and an input of
        // length n yields an output of length n.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ maskAt(i));
        // intern() returns the pooled canonical instance, so equal decoded texts share a single
        // String object for the life of the class.
        return new String(chars).intern();
    }

    /**
     * Chooses one of five fixed values from the position modulo 5, so the mask sequence repeats
     * every five characters. For example, position 7 gives 7 % 5 = 2 and returns 44, and position
     * 12 gives the same value. Callers pass only non-negative loop indices, so the default branch
     * covers remainder 4.
     */
    private static int maskAt(int position) {
        switch (position % 5) {
            case 0:
                return 117;
            case 1:
                return 49;
            case 2:
                return 44;
            case 3:
                return 39;
            default:
                return 62;
        }
    }

    /**
     * Registry that every query, update, request and event object is passed to. Most operations
     * here are a single process call on it, with the typed result read from the object it returns.
     * A ServiceException it throws is what the catch blocks translate into error codes.
     */
    private final EventRegistry context;
    /**
     * Bundle of collaborating services (domain, administrator, log search, DLP, AS2, ad hoc store
     * and management web server) plus server-wide values such as the application version, the
     * start time and the supported SSL and SSH algorithm lists.
     */
    private final ManagementParameters managementParameters;
    /**
     * Local end of the management session this instance serves. It is forwarded, together with the
     * remote end, whenever the administrator set is updated.
     */
    private final TransportAddress localAddress;
    private final TransportAddress remoteAddress;
    /**
     * Administrator acting through this session. It is passed to the administrator service on
     * updates so the change is attributed to this caller.
     */
    private final Administrator administrator;

    /**
     * Clock time in milliseconds of the last completed server-wide statistics gather. It stays
     * zero until getServerStatistics first succeeds, and it is handed unchanged to every
     * DomainStatisticsQuery, both server-wide and per-domain.
     */
    private long lastStatisticsDate;
    private final Logger logger;

    /**
     * Every argument goes through Guard.notNull before it is stored, and all five fields are final
     * afterwards. The logger is created last from strings[6]. That entry is already filled,
     * because static initialization of the class completes before any constructor can run.
     */
    public LocalManagementService(EventRegistry context, ManagementParameters managementParameters, TransportAddress localAddress, TransportAddress remoteAddress, Administrator administrator) {
        Guard.notNull(context);
        this.context = context;

        Guard.notNull(managementParameters);
        this.managementParameters = managementParameters;

        Guard.notNull(localAddress);
        this.localAddress = localAddress;

        Guard.notNull(remoteAddress);
        this.remoteAddress = remoteAddress;

        Guard.notNull(administrator);
        this.administrator = administrator;

        logger = Logger.getLogger(strings[6]);
    }

    public void open() throws ManagerException {
    }

    public void close() {
    }

    public boolean isOpen() {
        return false;
    }

    @Override
    public ManagerConfiguration getConfiguration() {
        return null;
    }

    @Override
    public void setConfiguration(ManagerConfiguration configuration) {

    }

    /**
     * Only a ServiceException is caught here, and it is wrapped in a plain ManagerException with
     * no error code, unlike most other methods. Unchecked exceptions raised by process or by
     * reading the result propagate unwrapped.
     */
    public ServerManagementServiceConfiguration getServerManagementServiceConfiguration() throws ManagerException {
        try {
            return context.process(new ServerManagementConfigurationQuery()).configuration();
        } catch (ServiceException e) {
            throw new ManagerException(e);
        }
    }

    /**
     * Same pattern as the getter: the configuration is wrapped in an update object, and only a
     * ServiceException is translated, into a code-less ManagerException.
     */
    public void setServerManagementServiceConfiguration(ServerManagementServiceConfiguration configuration) throws ManagerException {
        try {
            context.process(new ServerManagementConfigurationUpdate(configuration));
        } catch (ServiceException e) {
            throw new ManagerException(e);
        }
    }

    /**
     * Two registry calls supply the file entry and the full list of service configurations. These
     * are merged with values from the management parameters and with local facts: the working
     * directory and the network interfaces. A failure in either registry call becomes
     * SERVER_ERROR. The interface lookup never fails this method, because systemNetworkInterfaces
     * degrades to an empty array.
     */
    public ServerParameters getServerParameters() throws ManagerException {
        try {
            // An empty FileEntry is handed to the registry, and the entry it returns supplies the
            // name, path, size, type and last-modified values placed into ServerParameters.
            FileEntry entry = context.process(new FileEntry());
            Configuration[] configurations = context.process(new ServiceConfigurationsQuery()).configurations();

            return new ServerParameters(
                    managementParameters.applicationVersion,
                    installDir(),
                    entry.name(),
                    entry.path(),
                    entry.size(),
                    entry.type(),
                    entry.lastModified(),
                    systemNetworkInterfaces(),
                    managementParameters.supportedSslCipherSuites,
                    managementParameters.supportedSslProtocols,
                    managementParameters.supportedSshKexes,
                    managementParameters.supportedSshCiphers,
                    managementParameters.supportedSshMacs,
                    managementParameters.supportedSshCompressions,
                    configurations);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Uptime is measured from the start time held in the management parameters. The result also
     * gathers JVM memory figures, a JVM-wide thread count and one statistics record per domain.
     */
    public ServerStatistics getServerStatistics() throws ManagerException {
        try {
            long uptime = Clock.elapsedSince(managementParameters.startTime);

            Runtime runtime = Runtime.getRuntime();
            // Max memory is the ceiling the heap may grow to, while used memory is total minus
            // free. For example, a total of 512 MB with 200 MB free reports 312 MB used,
            // regardless of the maximum.
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long usedMemory = totalMemory - freeMemory;

            // Counts threads from the root thread group, so threads outside the caller's own group
            // are included.
            int threadCount = currentThreadCount();

            // Domain statistics are gathered with the previous lastStatisticsDate, and only
            // afterwards is the timestamp advanced. Swapping these two lines would pass the
            // current time to every domain query. If any domain query throws, the timestamp is
            // left unchanged and the whole call reports SERVER_ERROR.
            List<DomainStatistics> domainStatistics = collectStatistics();
            lastStatisticsDate = Clock.currentTimeMillis();

            return new ServerStatistics(uptime, maxMemory, usedMemory, threadCount, 0, domainStatistics);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Throwable is caught, so errors as well as exceptions from the administrator service are
     * reported as SERVER_ERROR.
     */
    public Set<Administrator> getAdministrators() throws ManagerException {
        try {
            return managementParameters.administratorService.administrators();
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The administrator service persists the change first, using this session's addresses and
     * acting administrator, and only then is AdministratorsUpdatedEvent published. If the update
     * throws, no event is published.
     */
    public void setAdministrators(Set<Administrator> administrators) throws ManagerException {
        try {
            managementParameters.administratorService.updateAdministrators(administrators, localAddress, remoteAddress, administrator);
            context.process(new AdministratorsUpdatedEvent(administrators));
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Returns the driver class names known to the registry; any failure becomes SERVER_ERROR.
     */
    @Override
    public String[] getDbDrivers() throws ManagerException {
        try {
            return context.process(new DbDriversQuery()).drivers();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Any failure while storing the driver class names is reported as UNSUPPORTED_DB_DRIVER
     * instead of SERVER_ERROR, so callers cannot tell a rejected driver from another failure
     * during the update.
     */
    @Override
    public void setDbDrivers(String[] classNames) throws ManagerException {
        try {
            context.process(new DbDriversUpdate(classNames));
        } catch (Exception e) {
            throw new ManagerCodeException(UNSUPPORTED_DB_DRIVER, e);
        }
    }

    /**
     * Reads the current key set through a KeysQuery; failures become SERVER_ERROR.
     */
    public Keys getKeys() throws ManagerException {
        try {
            return context.process(new KeysQuery()).keys();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Replaces the key set by passing a KeysUpdate to the registry; failures become SERVER_ERROR.
     */
    public void setKeys(Keys newKeySet) throws ManagerException {
        try {
            context.process(new KeysUpdate(newKeySet));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Asks the registry whether the given key is referenced and returns the query's isUsed result.
     * This lets a caller check before removing a key with setKeys.
     */
    public boolean isKeyUsed(String key) throws ManagerException {
        try {
            return context.process(new KeyUsageQuery(key)).isUsed();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Searching configuration is read and written through a matching query/update pair; both map
     * any failure to SERVER_ERROR.
     */
    @Override
    public SearchingServiceConfiguration getSearchingServiceConfiguration() throws ManagerException {
        try {
            return context.process(new SearchingConfigurationQuery()).configuration();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void setSearchingServiceConfiguration(SearchingServiceConfiguration configuration) throws ManagerException {
        try {
            context.process(new SearchingConfigurationUpdate(configuration));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Document viewer configuration follows the same query/update pairing as the searching
     * configuration.
     */
    @Override
    public DocumentViewerConfiguration getDocumentViewerConfiguration() throws ManagerException {
        try {
            return context.process(new DocumentViewerConfigurationQuery()).configuration();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void setDocumentViewerConfiguration(DocumentViewerConfiguration documentViewerConfiguration) throws ManagerException {
        try {
            context.process(new DocumentViewerConfigurationUpdate(documentViewerConfiguration));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Management access configuration is read through its query and replaced through
     * ManagementAccessConfigurationUpdate below.
     */
    @Override
    public ManagementAccessServiceConfiguration getManagementAccessServiceConfiguration() throws ManagerException {
        try {
            return context.process(new ManagementAccessConfigurationQuery()).configuration();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void setManagementAccessServiceConfiguration(ManagementAccessServiceConfiguration configuration) throws ManagerException {
        try {
            context.process(new ManagementAccessConfigurationUpdate(configuration));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The processed query yields two parts, configuration and properties, which are combined into
     * one descriptor. setEmailServiceConfiguration splits the descriptor back into the same two
     * parts.
     */
    public EmailServiceDescriptor getEmailServiceConfiguration() throws ManagerException {
        try {
            EmailConfigurationQuery configuration = context.process(new EmailConfigurationQuery());

            return new EmailServiceDescriptor(configuration.configuration(), configuration.properties());
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setEmailServiceConfiguration(EmailServiceDescriptor descriptor) throws ManagerException {
        try {
            context.process(new EmailConfigurationUpdate(descriptor.getConfiguration(), descriptor.getProperties()));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The descriptor under test is used to send to destinationAddress through SendEmailEvent.
     * Connection problems map to INVALID_EMAIL_SERVER_PARAMETERS, rejected credentials map to
     * INVALID_EMAIL_SERVER_CREDENTIALS, and anything else maps to TEST_ERROR with the text at
     * strings[1]. The two specific catches must stay ahead of Throwable, or the compiler rejects
     * them as unreachable.
     */
    public void testEmailServer(EmailServiceDescriptor descriptor, String destinationAddress) throws ManagerException {
        try {
            context.process(new SendEmailEvent(descriptor, destinationAddress));
        } catch (InvalidConnectionException e) {
            throw new ManagerCodeException(INVALID_EMAIL_SERVER_PARAMETERS, e);
        } catch (InvalidCredentialsException e) {
            throw new ManagerCodeException(INVALID_EMAIL_SERVER_CREDENTIALS, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[1], e);
        }
    }

    /**
     * Four public fields of the processed query (configuration, resources, logo and AS2
     * configuration) are copied into the descriptor. The setter sends the same four parts back
     * through WebServiceConfigurationUpdate.
     */
    public WebServiceDescriptor getWebServiceConfiguration() throws ManagerException {
        try {
            WebServiceConfigurationQuery configuration = context.process(new WebServiceConfigurationQuery());

            return new WebServiceDescriptor(configuration.configuration, configuration.resources, configuration.logo, configuration.as2ServiceConfiguration);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setWebServiceConfiguration(WebServiceDescriptor descriptor) throws ManagerException {
        try {
            context.process(new WebServiceConfigurationUpdate(descriptor.getConfiguration(), descriptor.getResources(), descriptor.logo(), descriptor.getAs2ServiceConfiguration()));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Reads straight from the management web server object rather than through the registry, and
     * has no try block. Whatever that call throws reaches the caller untranslated.
     */
    @Override
    public ManagementWebServerConfiguration getManagementWebServerConfiguration() throws ManagerException {
        return managementParameters.managementWebServer.configuration();
    }

    /**
     * Applies the new configuration directly to the management web server; failures become
     * SERVER_ERROR.
     */
    @Override
    public void setManagementWebServerConfiguration(ManagementWebServerConfiguration configuration) throws ManagerException {
        try {
            managementParameters.managementWebServer.configuration(configuration);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * JMX configuration is read and replaced through a query/update pair on the registry.
     */
    public JmxServiceConfiguration getJmxServiceConfiguration() throws ManagerException {
        try {
            return context.process(new JmxConfigurationQuery()).configuration();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setJmxServiceConfiguration(JmxServiceConfiguration configuration) throws ManagerException {
        try {
            context.process(new JmxConfigurationUpdate(configuration));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Failover configuration is read and replaced through a query/update pair on the registry.
     */
    public FailoverServiceConfiguration getFailoverServiceConfiguration() throws ManagerException {
        try {
            return context.process(new FailoverConfigurationQuery()).configuration();
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setFailoverServiceConfiguration(FailoverServiceConfiguration configuration) throws ManagerException {
        try {
            context.process(new FailoverConfigurationUpdate(configuration));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Host and port are combined into a TransportAddress. The start time, credentials, IP
     * substitutor and hard-sync flag are forwarded unchanged inside ServerStateSync.
     */
    public void syncServerState(String host, int port, long startTime, String login, String password, IPSubstitutor substitutor, boolean hardSync) throws ManagerException {
        try {
            context.process(new ServerStateSync(new TransportAddress(host, port), startTime, login, password, substitutor, hardSync));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Returns the completed flag from the processed status query. A FailoverConnectionException
     * maps to INVALID_FAILOVER_PARAMETERS, a FailoverCredentialsException maps to
     * INVALID_FAILOVER_CREDENTIALS, and any other Throwable maps to SERVER_ERROR.
     */
    public boolean isFailoverSyncCompleted() throws ManagerException {
        try {
            return context.process(new FailoverSyncStatusQuery()).completed;
        } catch (FailoverConnectionException e) {
            throw new ManagerCodeException(INVALID_FAILOVER_PARAMETERS, e);
        } catch (FailoverCredentialsException e) {
            throw new ManagerCodeException(INVALID_FAILOVER_CREDENTIALS, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public String[] getDomainNames() throws ManagerException {
        try {
            Collection<Domain> domains = managementParameters.domainService.domains();
            // The array is sized from the collection and then filled in its iteration order, so
            // names appear in whatever order the domain service returns. An empty collection
            // yields an empty array, not null.
            String[] names = new String[domains.size()];
            int i = 0;
            for (Domain domain : domains) {
                names[i++] = domain.getName();
            }
            return names;
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public DomainDescriptor[] getDomains() throws ManagerException {
        try {
            Collection<Domain> domains = managementParameters.domainService.domains();
            // Each domain is converted through descriptorOf, which issues one DomainServicesQuery
            // per domain. The cost therefore grows with the number of domains, and one failing
            // domain fails the whole call.
            DomainDescriptor[] descriptors = new DomainDescriptor[domains.size()];
            int i = 0;

            for (Domain domain : domains)
                descriptors[i++] = descriptorOf(domain);

            return descriptors;
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }

    }

    public DomainDescriptor getDomain(String domainName) throws ManagerException {
        try {
            // domainFor throws DomainNotFoundException for an unknown name, which is reported as
            // DOMAIN_NOT_FOUND. Failures building the descriptor become SERVER_ERROR.
            return descriptorOf(managementParameters.domainService.domainFor(domainName));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * No separate DOMAIN_NOT_FOUND mapping is made here. Any exception from the domain service's
     * delete is reported as SERVER_ERROR.
     */
    public void deleteDomain(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.deleteDomain(domainName);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Creates or replaces a domain from the descriptor. DomainNotAllowedException maps to
     * OPERATION_NOT_ALLOWED, DomainNotFoundException maps to DOMAIN_NOT_FOUND, and anything else
     * maps to SERVER_ERROR.
     */
    public void storeDomain(DomainDescriptor descriptor) throws ManagerException {
        try {
            managementParameters.domainService.newDomainFor(descriptor);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (DomainNotAllowedException e) {
            throw new ManagerCodeException(OPERATION_NOT_ALLOWED, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The description change is delegated to the domain service; an unknown domain name yields
     * DOMAIN_NOT_FOUND.
     */
    public void setDomainDescription(String domainName, String description) throws ManagerException {
        try {
            managementParameters.domainService.setDomainDescription(domainName, description);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Start, stop, pause and resume all delegate directly to the domain service by name and share
     * the same two-level error mapping.
     */
    public void startDomain(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.startDomain(domainName);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void stopDomain(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.stopDomain(domainName);

        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void pauseDomain(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.pauseDomain(domainName);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void resumeDomain(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.resumeDomain(domainName);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The domain is resolved first, so an unknown name yields DOMAIN_NOT_FOUND before the
     * statistics query runs. The query uses the lastStatisticsDate left by the last
     * getServerStatistics call, and this method never advances it. The paused flag is then copied
     * from the resolved domain onto the returned record.
     */
    public DomainStatistics getDomainStatistics(String domainName) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            DomainStatistics statistics = context.process(new DomainStatisticsQuery(domainName, lastStatisticsDate)).statistics();
            statistics.setPaused(domain.isPaused());

            return statistics;
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Autostart settings are read and written directly on the domain service; any Throwable
     * becomes SERVER_ERROR.
     */
    @Override
    public DomainsAutoStart getDomainsAutostart() throws ManagerException {
        try {
            return managementParameters.domainService.getDomainsAutoStart();
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void setDomainsAutostart(DomainsAutoStart autoStart) throws ManagerException {
        try {
            managementParameters.domainService.setDomainsAutoStart(autoStart);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The service is added to the resolved Domain object, and then ServiceAddedEvent is published
     * with the domain name. The event is published only when AddServiceRequest succeeds.
     * ServiceExistsException maps to SERVICE_EXISTS.
     */
    public void addService(String domainName, ServiceDescriptor descriptor) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            context.process(new AddServiceRequest(domain, descriptor));
            context.process(new ServiceAddedEvent(domainName, descriptor));

        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (ServiceExistsException e) {
            throw new ManagerCodeException(SERVICE_EXISTS, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * assertDomainExists only validates the name. The delete request and the following
     * ServiceDeletedEvent carry the name rather than a Domain object, and the event is published
     * only after the request succeeds.
     */
    public void deleteService(String domainName, ServiceDescriptor descriptor) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new DeleteServiceRequest(domainName, descriptor));
            context.process(new ServiceDeletedEvent(domainName, descriptor));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The configuration is applied to the resolved Domain object first, and the change event is
     * published only once that update succeeds.
     */
    public void setServiceConfiguration(String domainName, Configuration configuration) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);
            context.process(new UpdateServiceConfigurationRequest(domain, configuration));
            context.process(new ServiceConfigurationChangedEvent(domainName, configuration));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Start passes the resolved Domain object, while stopService below passes only the name after
     * an existence check.
     */
    public void startService(String domainName, ServiceDescriptor descriptor) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);
            context.process(new StartServiceRequest(domain, descriptor));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void stopService(String domainName, ServiceDescriptor descriptor) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new StopServiceRequest(domainName, descriptor));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Publishes the descriptor as a DescriptorEvent to exercise the datastore. Any failure,
     * including connection or credential problems, becomes TEST_ERROR with the text at
     * strings[10].
     */
    public void testDatastoreService(ServiceDescriptor descriptor) throws ManagerException {
        try {
            context.process(new DescriptorEvent(descriptor));
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[10], e);
        }
    }

    /**
     * Log service test failures of any kind are reported as TEST_ERROR with the text at
     * strings[11].
     */
    @Override
    public void testLogService(ServiceDescriptor descriptor) throws ManagerException {
        try {
            context.process(new TestLogServiceRequest(descriptor));
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[11], e);
        }
    }

    /**
     * Runs a trial login against the described authentication service with the given credentials
     * and client address. InvalidTestCredentialsException maps to TEST_INVALID_CREDENTIALS, and
     * everything else maps to TEST_ERROR with strings[2].
     */
    public void testAuthenticationService(ServiceDescriptor descriptor, String login, String password, String clientAddress) throws ManagerException {
        try {
            context.process(new TestAuthenticationServiceRequest(descriptor, login, password, clientAddress));
        } catch (InvalidTestCredentialsException e) {
            throw new ManagerCodeException(TEST_INVALID_CREDENTIALS, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[2], e);
        }
    }

    public Report[] getReports(String domainId) throws ManagerException {
        try {
            // The reports query is processed by the resolved domain itself, not by the registry,
            // so it only sees that domain's reports.
            return managementParameters.domainService.domainFor(domainId).process(new ReportsQuery()).reports();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Report store and delete check the domain by name and then send a request naming it to the
     * registry.
     */
    public void storeReport(String domainId, Report report) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new StoreReportRequest(domainId, report));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteReport(String domainId, String reportId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new DeleteReportRequest(domainId, reportId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Reverse proxy store and delete follow the same pattern: an existence check, then a request
     * carrying the domain id.
     */
    public void storeReverseProxy(String domainId, ResourceDescriptor configuration) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new StoreReverseProxyRequest(domainId, configuration));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteReverseProxy(String domainId, String proxyId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new DeleteReverseProxyRequest(domainId, proxyId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Tests a reverse proxy configuration without any domain context; any failure becomes
     * TEST_ERROR with strings[7].
     */
    public void testReverseProxy(ResourceDescriptor configuration) throws ManagerException {
        try {
            context.process(new TestReverseProxyRequest(configuration));
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[7], e);
        }
    }

    /**
     * IP access rules are read and replaced per domain through the registry after an existence
     * check.
     */
    public IPAccessRule[] getAccessRules(String domainName) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            return context.process(new AccessRulesQuery(domainName)).rules();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setAccessRules(String domainName, IPAccessRule[] rules) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new SetAccessRulesRequest(domainName, rules));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * AccountListQuery is loaded directly against the resolved domain rather than through the
     * registry, and its accounts field is returned.
     */
    public Account[] getAccounts(String domainId) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);
            return new AccountListQuery(domain).load().accounts;
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public List<AccountInfo> getAccountInfos(String domainId) throws ManagerException {
        try {
            // Account summaries come from the domain's own processing of AccountInfosQuery.
            return managementParameters.domainService.domainFor(domainId).process(new AccountInfosQuery()).infos;
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public Account getAccount(String domainId, String login) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);
            AccountQuery request = new AccountQuery(login);
            // A login with no matching account yields a null account rather than an exception, so
            // the null is checked explicitly.
            Account account = domain.process(request).account();

            // Throwing EntryNotFoundException inside the try lets the catch below report
            // ACCOUNT_NOT_FOUND, keeping a missing login distinct from server failures.
            if (account == null)
                throw new EntryNotFoundException(request);

            return account;
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (EntryNotFoundException e) {
            throw new ManagerCodeException(ACCOUNT_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Returns the quota map from the registry for the resolved domain; it is an untyped Map.
     */
    public Map getAccountQuotas(String domainId) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);
            return context.process(new AccountQuotasQuery(domain)).quotas();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Looks up one account's transfer quota within the resolved domain through the registry.
     */
    public AccountTransferQuota getAccountQuota(String domainId, String accountId) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);
            return context.process(new AccountQuotaQuery(domain, accountId)).quota();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void storeAccount(String domainId, Account account) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);

            // Looking up the login decides whether this call creates or updates. Only a login with
            // no existing account counts as new.
            Account existing = domain.process(new AccountQuery(account.getLogin())).account();
            boolean newAccount = existing == null;

            if (newAccount) {
                // For a new account, the current account count is checked against the server's
                // limit before storing. A domain already holding 10 accounts passes 10 to
                // AccountLimitCheck. Updates to an existing login skip the check entirely.
                int nextId = new AccountCountQuery(domain).execute().count();
                context.process(new AccountLimitCheck(nextId));
            }

            new StoreAccountOperation(domain, account).execute();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (AccountNotAllowedException e) {
            // A refused account is reported as ACCOUNT_NOT_ALLOWED, with the exception's own
            // message and an empty detail string instead of the cause.
            throw new ManagerCodeException(ACCOUNT_NOT_ALLOWED, e.getMessage(), "");
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteAccount(String domainId, String login) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);
            new DeleteAccountOperation(domain, login).execute();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void validateAccountPassword(String domainId, String login, String password) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainId);

            // The stored account for the login is passed to the validation operation along with
            // the candidate password.
            Account account = domain.process(new AccountQuery(login)).account();

            new ValidatePasswordOperation(domain, account, password).execute();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (PasswordNotAllowedException e) {
            // Both password exceptions map to PASSWORD_NOT_ALLOWED, with different fixed texts
            // (strings[4] and strings[5]) and an empty detail. The original exception is not
            // attached.
            throw new ManagerCodeException(PASSWORD_NOT_ALLOWED, strings[4], "");
        } catch (PasswordValidationException e) {
            throw new ManagerCodeException(PASSWORD_NOT_ALLOWED, strings[5], "");
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public Group[] getGroups(String domainName) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            // GroupsQuery is executed directly against the resolved domain.
            return new GroupsQuery(domain).execute().groups();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void storeGroup(String domainName, Group group) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            // Group store and delete run as operations on the resolved Domain object rather than
            // through the registry.
            new StoreGroupOperation(domain, group).execute();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteGroup(String domainName, String groupName) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            new DeleteGroupOperation(domain, groupName).execute();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public String[] getGroupAccounts(String domainName, String groupName) throws ManagerException {
        try {
            // Group membership is read and replaced by requests the domain processes itself, keyed
            // by group name.
            return managementParameters.domainService.domainFor(domainName).process(new GroupAccountsQuery(groupName)).accounts();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void setGroupAccounts(String domainName, String groupName, String[] accountNames) throws ManagerException {
        try {
            managementParameters.domainService.domainFor(domainName).process(new SetGroupAccountsRequest(groupName, accountNames));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Account templates are stored and deleted through the registry after checking that the domain
     * exists by id.
     */
    public void storeAccountTemplate(String domainId, AccountTemplate template) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new StoreAccountTemplateRequest(domainId, template));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteAccountTemplate(String domainId, String templateId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new DeleteAccountTemplateRequest(domainId, templateId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public DirectoryMonitor[] getMonitors(String domainId) throws ManagerException {
        try {
            // Monitors are listed by the resolved domain. Storing and deleting them go through the
            // registry, keyed by domain id.
            return managementParameters.domainService.domainFor(domainId).process(new MonitorsQuery()).monitors();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void storeMonitor(String domainId, DirectoryMonitor monitor) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new StoreMonitorRequest(domainId, monitor));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteMonitor(String domainId, String monitorId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new DeleteMonitorRequest(domainId, monitorId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Drop zone store, delete and purge each check the domain and then send a request naming both
     * the domain and the zone.
     */
    @Override
    public void storeDropZone(String domainName, DropZoneDescriptor descriptor) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new StoreDropZoneRequest(domainName, descriptor));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void deleteDropZone(String domainName, String dropZoneName) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new DeleteDropZoneRequest(domainName, dropZoneName));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void purgeDropZone(String domainName, String dropZoneName) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new PurgeDropZoneRequest(domainName, dropZoneName));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Web themes are stored and deleted through the registry, keyed by domain name and theme.
     */
    @Override
    public void storeWebTheme(String domainName, WebTheme theme) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new StoreWebThemeRequest(domainName, theme));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void deleteWebTheme(String domainName, String themeName) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new DeleteWebThemeRequest(domainName, themeName));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Trading partner changes are published as events after the existence check, not sent as
     * requests.
     */
    public void storeTradingPartner(String domainName, TradingPartner partner) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new PartnerUpdateEvent(domainName, partner));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteTradingPartner(String domainName, String partnerName) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new PartnerRemovalEvent(domainName, partnerName));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Tests connectivity to a partner without any domain context; any failure becomes TEST_ERROR
     * with strings[8].
     */
    public void testTradingPartner(TradingPartner partner) throws ManagerException {
        try {
            context.process(new ConnectionTestEvent(partner));
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[8], e);
        }
    }

    /**
     * No domain check precedes this event, so an unknown domain is never reported as
     * DOMAIN_NOT_FOUND here; every failure is SERVER_ERROR.
     */
    public void sendTradingPartnerFile(String domainName, String partnerName, String path) throws ManagerException {
        try {
            context.process(new TransferRequestEvent(domainName, partnerName, path));
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public Contact[] getContacts(String domainName) throws ManagerException {
        try {
            Collection<Contact> contacts = managementParameters.domainService.domainFor(domainName).process(new ContactsQuery()).contacts();
            // The returned collection is copied into an array sized exactly to it.
            return contacts.toArray(new Contact[contacts.size()]);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Contacts are stored and deleted through the registry, each passing the whole Contact object.
     */
    public void storeContact(String domainName, Contact contact) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new StoreContactRequest(domainName, contact));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteContact(String domainName, Contact contact) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainName);
            context.process(new DeleteContactRequest(domainName, contact));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Starts file indexing server-wide; any failure becomes SERVER_ERROR.
     */
    public void startFileIndexing() throws ManagerException {
        try {
            context.process(new StartFileIndexingRequest());
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void kickUser(String domainName, String userName, boolean keepDisabled) throws ManagerException {
        try {
            Domain domain = managementParameters.domainService.domainFor(domainName);

            Account account = domain.process(new AccountQuery(userName)).account();
            // The enabled state before the kick is remembered so it can be restored afterwards.
            boolean wasEnabled = account.isEnabled();

            account.setEnabled(false);

            // The disabled state is stored before KickUserRequest is processed, and any re-enable
            // happens only after the request returns. If the kick request throws, the account
            // stays disabled.
            new StoreAccountOperation(domain, account).execute();

            context.process(new KickUserRequest(domainName, userName));

            // Three outcomes. If the account was enabled and keepDisabled is false, it ends
            // enabled. If keepDisabled is true, it ends disabled. If it was already disabled, it
            // stays disabled whatever the flag says.
            if (!keepDisabled && wasEnabled) {
                account.setEnabled(true);
                new StoreAccountOperation(domain, account).execute();
            }
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Returns the requested number of log entries for the domain as one string, read through
     * LogQuery.
     */
    public String getLog(String domainId, int entries) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            return context.process(new LogQuery(domainId, entries)).log();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Replaces the domain's trigger list through the registry after the existence check.
     */
    public void setTriggers(String domainId, List<Trigger> triggers) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new SetTriggersRequest(domainId, triggers));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void runTrigger(String domainId, String triggerId) throws ManagerException {
        try {
            // A trigger run is processed by the resolved domain itself, and the id is a String
            // here. Pause, resume and kill instead go through the registry with long ids.
            managementParameters.domainService.domainFor(domainId).process(new TriggerRunRequest(domainId, triggerId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Trigger states are read through the registry after the domain check.
     */
    public TriggerState[] getTriggerStates(String domainId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            return context.process(new TriggerStatesQuery(domainId)).states();
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Pause, resume and kill differ only in the request type they send, each keyed by domain id
     * and numeric trigger id.
     */
    public void pauseTrigger(String domainId, long triggerId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new PauseTriggerRequest(domainId, triggerId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void resumeTrigger(String domainId, long triggerId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new ResumeTriggerRequest(domainId, triggerId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void killTrigger(String domainId, long triggerId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new KillTriggerRequest(domainId, triggerId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Runs a monitor on the resolved domain; the request carries only the monitor id.
     */
    @Override
    public void runMonitor(String domainId, String monitorId) throws ManagerException {
        try {
            managementParameters.domainService.domainFor(domainId).process(new RunMonitorRequest(monitorId));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Every connection coordinate, plus the selector, is forwarded unchanged in one
     * CloseConnectionRequest after the domain check.
     */
    public void closeDomainConnection(String domainId, String protocol, int localPort, String localIp, int remotePort, String remoteIp, CloseSessionSelector selector) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            context.process(new CloseConnectionRequest(domainId, protocol, localPort, localIp, remotePort, remoteIp, selector));
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Log search operations delegate to the log search service after a domain existence check.
     * Adding a search registers it, and it is started separately through startLogSearch.
     */
    public void newLogSearch(String domainId, LogSearch logSearch) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            managementParameters.logSearchService.addSearch(domainId, logSearch);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public List<LogSearch> getLogSearches(String domainId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            return managementParameters.logSearchService.searches(domainId);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Returns up to count results for one search, read from the log search service.
     */
    public String getLogSearchResult(String domainId, String searchId, int count) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            return managementParameters.logSearchService.searchResult(domainId, searchId, count);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void startLogSearch(String domainId, String searchId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            managementParameters.logSearchService.startSearch(domainId, searchId);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteLogSearch(String domainId, String searchId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            managementParameters.logSearchService.deleteSearch(domainId, searchId);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * DLP rules are listed, stored and deleted on the DLP service, each scoped by domain id after
     * the existence check.
     */
    public List<DlpRule> getDlpRules(String domainId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            return managementParameters.dlpService.rules(domainId);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void storeDlpRule(String domainId, DlpRule rule) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            managementParameters.dlpService.storeRule(domainId, rule);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    public void deleteDlpRule(String domainId, String ruleId) throws ManagerException {
        try {
            managementParameters.domainService.assertDomainExists(domainId);
            managementParameters.dlpService.deleteRule(domainId, ruleId);
        } catch (DomainNotFoundException e) {
            throw new ManagerCodeException(DOMAIN_NOT_FOUND, e);
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Self-registration configuration is read and replaced through a query/update pair on the
     * registry.
     */
    @Override
    public SelfRegistrationServiceDescriptor getRegistrationServiceConfiguration() throws ManagerException {
        try {
            return context.process(new RegistrationConfigurationQuery()).configuration();
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void setRegistrationServiceConfiguration(SelfRegistrationServiceDescriptor descriptor) throws ManagerException {
        try {
            context.process(new RegistrationConfigurationUpdate(descriptor));
        } catch (Throwable e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * The AS2 calls do no domain check and catch only Exception. An unknown domain is never
     * reported as DOMAIN_NOT_FOUND, and Errors propagate unwrapped.
     */
    @Override
    public List<AS2MessageInfo> getAs2MessageInfos(String domainId) throws ManagerException {
        try {
            return managementParameters.as2Service.messageInfos(domainId);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public AS2MessageRecord getAs2Message(String domainId, String messageId) throws ManagerException {
        try {
            return managementParameters.as2Service.message(domainId, messageId);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void deleteAs2Messages(String domainId, String... messageIds) throws ManagerException {
        try {
            managementParameters.as2Service.deleteMessages(domainId, messageIds);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void resendAs2Message(String domainId, String messageId) throws ManagerException {
        try {
            managementParameters.as2Service.resendMessage(domainId, messageId);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Creates the directory at the given path on this server's file system; failures become
     * SERVER_ERROR.
     */
    @Override
    public void createDirectory(String path) throws ManagerException {
        try {
            FileOperations.createDirectory(path);
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void deleteDirectory(String path, boolean recursive) throws ManagerException {
        try {
            // A false return from the delete is turned into an exception whose message formats
            // strings[3] with the path. The catch below then wraps that exception as SERVER_ERROR,
            // so both outcomes surface the same way.
            if (!FileOperations.deleteDirectory(new File(path), recursive))
                throw new Exception(format(strings[3], path));
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    @Override
    public void storeAdHocTransfers(String domainId, List<AdHocTransferAdvice> advices) throws ManagerException {
        try {
            // The domain is resolved even when there is nothing to store. Because only Exception
            // is caught, an unknown domain is reported as SERVER_ERROR, not DOMAIN_NOT_FOUND.
            Domain domain = managementParameters.domainService.domainFor(domainId);

            // An empty advice list does nothing after domain resolution. Otherwise the transfers
            // are stored first, and only then does the domain process the change event.
            if (!advices.isEmpty()) {
                managementParameters.adHocService.storeTransfers(domainId, advices);
                domain.process(new AdHocTransfersChangedEvent(advices));
            }
        } catch (Exception e) {
            throw new ManagerCodeException(SERVER_ERROR, e);
        }
    }

    /**
     * Tests the ad hoc store configuration; any failure becomes TEST_ERROR with strings[9].
     */
    @Override
    public void testAdHocStore(AdHocDbConfiguration configuration) throws ManagerException {
        try {
            managementParameters.adHocService.testStore(configuration);
        } catch (Throwable e) {
            throw new ManagerCodeException(TEST_ERROR, strings[9], e);
        }
    }

    private String installDir() {
        try {
            // An empty File resolves against the current working directory. Backslashes become
            // forward slashes, so C:\srv\mft is reported as C:/srv/mft. If the canonical path
            // throws an IOException, the absolute path is used instead.
            return new File("").getCanonicalPath().replace('\\', '/');
        } catch (IOException e) {
            return new File("").getAbsolutePath().replace('\\', '/');
        }
    }

    private NetworkInterfaceInfo[] systemNetworkInterfaces() {
        // A failure enumerating interfaces is logged as a warning with strings[0], and an empty
        // array is returned so getServerParameters can still complete.
        try {
            return NetworkInterfaceInfo.getSystemInterfaces();
        } catch (Throwable e) {
            logError(strings[0], e);
            return new NetworkInterfaceInfo[0];
        }
    }

    /**
     * Issues one statistics query per domain in collection order. The first failure propagates to
     * getServerStatistics, which then leaves lastStatisticsDate unchanged.
     */
    private List<DomainStatistics> collectStatistics() throws Exception {
        Collection<Domain> domains = managementParameters.domainService.domains();
        List<DomainStatistics> statistics = Lists.newList();
        for (Domain domain : domains)
            statistics.add(statisticsFor(domain));

        return statistics;
    }

    /**
     * Mirrors getDomainStatistics: it queries with the shared lastStatisticsDate and copies the
     * paused flag from the live domain.
     */
    private DomainStatistics statisticsFor(Domain domain) throws Exception {
        DomainStatistics statistics = context.process(new DomainStatisticsQuery(domain.getName(), lastStatisticsDate)).statistics();
        statistics.setPaused(domain.isPaused());

        return statistics;
    }

    private int currentThreadCount() {
        // Walks up the parent chain to the root thread group, whose parent is null, and counts its
        // active threads. The count therefore covers the whole JVM rather than only the caller's
        // group, and it is a snapshot that may change immediately.
        ThreadGroup currentThreadTop = Thread.currentThread().getThreadGroup();
        while (currentThreadTop.getParent() != null)
            currentThreadTop = currentThreadTop.getParent();
        
        return currentThreadTop.activeCount();
    }

    private DomainDescriptor descriptorOf(Domain domain) throws ServiceException {
        // The name and description come from the domain. A single DomainServicesQuery then
        // supplies both the service descriptors and their configurations. A ServiceException
        // propagates to the caller, which maps it to an error code.
        DomainDescriptor descriptor = new DomainDescriptor(domain.getName(), domain.getDescription());

        DomainServicesQuery details = context.process(new DomainServicesQuery(domain.getName()));
        descriptor.setServiceDescriptors(details.serviceDescriptors());
        descriptor.setConfigurations(details.configurations());

        return descriptor;
    }

    private void logError(String message, Throwable cause) {
        // Checking isLoggable first skips creating the log record when WARNING is filtered out.
        if (logger.isLoggable(WARNING))
            logger.log(WARNING, message, cause);
    }
}
