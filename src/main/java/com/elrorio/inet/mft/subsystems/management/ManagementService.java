/*
 * Declares every management operation a server offers, from server-wide configuration pairs
 * through domains, services, accounts, groups, triggers, log searches, DLP rules, AS2 messages and
 * ad hoc transfers, each failing with ManagerException. The first five methods concern the
 * connection itself. RemoteManagementService answers them on the client and turns every other
 * method into a POST named after the method, with its arguments as a JSON array and the answer
 * decoded by the method's generic return type. So on that client, open must have run for later
 * calls to carry the session cookie, and setConfiguration must have run before open.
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
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageInfo;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageRecord;
import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.util.resources.ResourceDescriptor;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode;

/**
 * The management operations of a server, answered in process by {@link LocalManagementService} for one logged-in administrator.
 */
public interface ManagementService {

    /**
     * On the remote client this drops any earlier session, logs in with the configuration's login
     * and password, and keeps the returned cookie. A status of 300 or more becomes the server's
     * error, and an I/O failure becomes a ManagerException wrapping it.
     */
    void open() throws ManagerException;

    /**
     * Declares no exception: the remote client ignores an I/O failure of its logout request and
     * forgets the session anyway.
     */
    void close();

    /**
     * On the remote client this is true while a session cookie is held; it does not ask the
     * server.
     */
    boolean isOpen();

    /**
     * On the remote client this and setConfiguration only read and write a local field, so
     * changing the configuration takes effect at the next open or call.
     */
    ManagerConfiguration getConfiguration();

    void setConfiguration(ManagerConfiguration configuration);

    /**
     * In the get/set pairs below, a remote setter's argument is written as JSON and a getter's
     * answer is rebuilt from JSON. Each configuration type must therefore survive that round trip
     * through the protocol's mapper.
     */
    ServerManagementServiceConfiguration getServerManagementServiceConfiguration() throws ManagerException;

    void setServerManagementServiceConfiguration(ServerManagementServiceConfiguration configuration) throws ManagerException;

    ServerParameters getServerParameters() throws ManagerException;

    ServerStatistics getServerStatistics() throws ManagerException;

    Set<Administrator> getAdministrators() throws ManagerException;

    void setAdministrators(Set<Administrator> administrators) throws ManagerException;

    String[] getDbDrivers() throws ManagerException;

    void setDbDrivers(String[] classNames) throws ManagerException;

    Keys getKeys() throws ManagerException;

    void setKeys(Keys newKeySet) throws ManagerException;

    /**
     * Answers by a plain boolean decoded from the server's JSON body.
     */
    boolean isKeyUsed(String key) throws ManagerException;

    SearchingServiceConfiguration getSearchingServiceConfiguration() throws ManagerException;

    void setSearchingServiceConfiguration(SearchingServiceConfiguration configuration) throws ManagerException;

    DocumentViewerConfiguration getDocumentViewerConfiguration() throws ManagerException;

    void setDocumentViewerConfiguration(DocumentViewerConfiguration documentViewerConfiguration) throws ManagerException;

    ManagementAccessServiceConfiguration getManagementAccessServiceConfiguration() throws ManagerException;

    void setManagementAccessServiceConfiguration(ManagementAccessServiceConfiguration configuration) throws ManagerException;

    EmailServiceDescriptor getEmailServiceConfiguration() throws ManagerException;

    void setEmailServiceConfiguration(EmailServiceDescriptor descriptor) throws ManagerException;

    /**
     * The test methods return nothing: a test has passed when no ManagerException comes back. On
     * the remote client a failure whose error body names a known ErrorCode arrives as a
     * ManagerCodeException carrying that code.
     */
    void testEmailServer(EmailServiceDescriptor descriptor, String destinationAddress) throws ManagerException;

    WebServiceDescriptor getWebServiceConfiguration() throws ManagerException;

    void setWebServiceConfiguration(WebServiceDescriptor descriptor) throws ManagerException;

    ManagementWebServerConfiguration getManagementWebServerConfiguration() throws ManagerException;

    void setManagementWebServerConfiguration(ManagementWebServerConfiguration configuration) throws ManagerException;

    JmxServiceConfiguration getJmxServiceConfiguration() throws ManagerException;

    void setJmxServiceConfiguration(JmxServiceConfiguration configuration) throws ManagerException;

    FailoverServiceConfiguration getFailoverServiceConfiguration() throws ManagerException;

    void setFailoverServiceConfiguration(FailoverServiceConfiguration configuration) throws ManagerException;

    /**
     * Takes the other server's host, port, start time and login credentials together with an
     * IPSubstitutor. Like every argument on the remote path, these all travel in one JSON array.
     */
    void syncServerState(String host, int port, long startTime, String login, String password, IPSubstitutor substitutor, boolean hardSync) throws ManagerException;

    boolean isFailoverSyncCompleted() throws ManagerException;

    /**
     * Gives only the names; getDomains gives the full descriptors.
     */
    String[] getDomainNames() throws ManagerException;

    /**
     * Answers the full descriptor of every domain, where getDomainNames gives only their names.
     */
    DomainDescriptor[] getDomains() throws ManagerException;

    DomainDescriptor getDomain(String domainName) throws ManagerException;

    void deleteDomain(String domainName) throws ManagerException;

    void storeDomain(DomainDescriptor descriptor) throws ManagerException;

    void setDomainDescription(String domainName, String description) throws ManagerException;

    void startDomain(String domainName) throws ManagerException;

    void stopDomain(String domainName) throws ManagerException;

    void pauseDomain(String domainName) throws ManagerException;

    void resumeDomain(String domainName) throws ManagerException;

    DomainStatistics getDomainStatistics(String domainName) throws ManagerException;

    DomainsAutoStart getDomainsAutostart() throws ManagerException;

    void setDomainsAutostart(DomainsAutoStart autoStart) throws ManagerException;

    void addService(String domainName, ServiceDescriptor descriptor) throws ManagerException;

    void deleteService(String domainName, ServiceDescriptor descriptor) throws ManagerException;

    void setServiceConfiguration(String domainName, Configuration configuration) throws ManagerException;

    void startService(String domainName, ServiceDescriptor descriptor) throws ManagerException;

    void stopService(String domainName, ServiceDescriptor descriptor) throws ManagerException;

    void testDatastoreService(ServiceDescriptor descriptor) throws ManagerException;

    void testLogService(ServiceDescriptor descriptor) throws ManagerException;

    void testAuthenticationService(ServiceDescriptor descriptor, String login, String password, String clientAddress) throws ManagerException;

    Report[] getReports(String domainId) throws ManagerException;

    void storeReport(String domainId, Report report) throws ManagerException;

    void deleteReport(String domainId, String reportId) throws ManagerException;

    void storeReverseProxy(String domainId, ResourceDescriptor configuration) throws ManagerException;

    void deleteReverseProxy(String domainId, String proxyId) throws ManagerException;

    void testReverseProxy(ResourceDescriptor configuration) throws ManagerException;

    IPAccessRule[] getAccessRules(String domainName) throws ManagerException;

    void setAccessRules(String domainName, IPAccessRule[] rules) throws ManagerException;

    Account[] getAccounts(String domainId) throws ManagerException;

    List<AccountInfo> getAccountInfos(String domainId) throws ManagerException;

    Account getAccount(String domainId, String login) throws ManagerException;

    /**
     * The raw Map carries no key or value type for the remote client to decode into. Its entries
     * therefore come back as the mapper's plain JSON forms and not as AccountTransferQuota
     * objects, unlike getAccountQuota.
     */
    Map getAccountQuotas(String domainId) throws ManagerException;

    AccountTransferQuota getAccountQuota(String domainId, String accountId) throws ManagerException;

    void storeAccount(String domainId, Account account) throws ManagerException;

    void deleteAccount(String domainId, String login) throws ManagerException;

    void validateAccountPassword(String domainId, String login, String password) throws ManagerException;

    Group[] getGroups(String domainName) throws ManagerException;

    void storeGroup(String domainName, Group group) throws ManagerException;

    void deleteGroup(String domainName, String groupName) throws ManagerException;

    String[] getGroupAccounts(String domainName, String groupName) throws ManagerException;

    void setGroupAccounts(String domainName, String groupName, String[] accountNames) throws ManagerException;

    void storeAccountTemplate(String domainId, AccountTemplate template) throws ManagerException;

    void deleteAccountTemplate(String domainId, String templateId) throws ManagerException;

    DirectoryMonitor[] getMonitors(String domainId) throws ManagerException;

    void storeMonitor(String domainId, DirectoryMonitor monitor) throws ManagerException;

    void deleteMonitor(String domainId, String monitorId) throws ManagerException;

    void storeDropZone(String domainName, DropZoneDescriptor descriptor) throws ManagerException;

    void deleteDropZone(String domainName, String dropZoneName) throws ManagerException;

    void purgeDropZone(String domainName, String dropZoneName) throws ManagerException;

    void storeWebTheme(String domainName, WebTheme theme) throws ManagerException;

    void deleteWebTheme(String domainName, String themeName) throws ManagerException;

    void storeTradingPartner(String domainName, TradingPartner partner) throws ManagerException;

    void deleteTradingPartner(String domainName, String partnerName) throws ManagerException;

    void testTradingPartner(TradingPartner partner) throws ManagerException;

    void sendTradingPartnerFile(String domainName, String partnerName, String path) throws ManagerException;

    Contact[] getContacts(String domainName) throws ManagerException;

    void storeContact(String domainName, Contact contact) throws ManagerException;

    void deleteContact(String domainName, Contact contact) throws ManagerException;

    void startFileIndexing() throws ManagerException;

    void kickUser(String domainName, String userName, boolean keepDisabled) throws ManagerException;

    /**
     * The entries argument is an int count of log entries, and the log comes back as one String.
     */
    String getLog(String domainId, int entries) throws ManagerException;

    /**
     * The whole trigger list travels as one argument.
     */
    void setTriggers(String domainId, List<Trigger> triggers) throws ManagerException;

    void runTrigger(String domainId, String triggerId) throws ManagerException;

    TriggerState[] getTriggerStates(String domainId) throws ManagerException;

    /**
     * Pause, resume and kill take the trigger id as a long, while runTrigger takes a String.
     */
    void pauseTrigger(String domainId, long triggerId) throws ManagerException;

    void resumeTrigger(String domainId, long triggerId) throws ManagerException;

    void killTrigger(String domainId, long triggerId) throws ManagerException;

    void runMonitor(String domainId, String monitorId) throws ManagerException;

    /**
     * Picks the connection by protocol plus the local and remote port and IP, with a
     * CloseSessionSelector alongside.
     */
    void closeDomainConnection(String domainId, String protocol, int localPort, String localIp, int remotePort, String remoteIp, CloseSessionSelector selector) throws ManagerException;

    /**
     * This and the next four methods match LogSearchService's addSearch, searches, searchResult,
     * startSearch and deleteSearch in arguments and results. Each takes a domain first.
     */
    void newLogSearch(String domainId, LogSearch logSearch) throws ManagerException;

    List<LogSearch> getLogSearches(String domainId) throws ManagerException;

    /**
     * The count bounds the result the caller asks for, and the result comes back as one String.
     */
    String getLogSearchResult(String domainId, String searchId, int count) throws ManagerException;

    void startLogSearch(String domainId, String searchId) throws ManagerException;

    void deleteLogSearch(String domainId, String searchId) throws ManagerException;

    List<DlpRule> getDlpRules(String domainId) throws ManagerException;

    void storeDlpRule(String domainId, DlpRule rule) throws ManagerException;

    void deleteDlpRule(String domainId, String ruleId) throws ManagerException;

    SelfRegistrationServiceDescriptor getRegistrationServiceConfiguration() throws ManagerException;

    void setRegistrationServiceConfiguration(SelfRegistrationServiceDescriptor descriptor) throws ManagerException;

    List<AS2MessageInfo> getAs2MessageInfos(String domainId) throws ManagerException;

    AS2MessageRecord getAs2Message(String domainId, String messageId) throws ManagerException;

    /**
     * Varargs arrive in the reflective argument array as one String[] element. A remote call
     * therefore sends the ids as an array nested inside the arguments array, for example
     * [domainId, [id1, id2]].
     */
    void deleteAs2Messages(String domainId, String... messageIds) throws ManagerException;

    void resendAs2Message(String domainId, String messageId) throws ManagerException;

    /**
     * Takes only a path and no domain, unlike the domain-bound operations.
     */
    void createDirectory(String path) throws ManagerException;

    void deleteDirectory(String path, boolean recursive) throws ManagerException;

    /**
     * Sends the whole list of advices in one call.
     */
    void storeAdHocTransfers(String domainId, List<AdHocTransferAdvice> advices) throws ManagerException;

    void testAdHocStore(AdHocDbConfiguration configuration) throws ManagerException;

    /**
     * The checked failure of every management method. The remote client wraps an I/O failure
     * through the Throwable constructor. When the server's error body is not a JSON object, it
     * uses the String constructor with the HTTP status as the message, for example "500".
     */
    class ManagerException extends Exception {

        public ManagerException(String message) {
            super(message);
        }

        public ManagerException(Throwable cause) {
            super(cause);
        }

        public ManagerException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * A failure that carries an ErrorCode from the management protocol. The remote client builds
     * it only when the error body's code equals an ErrorCode constant's name.
     */
    class ManagerCodeException extends ManagerException {

        public final ErrorCode code;
        /**
         * Non-null only through the three-string constructor, which the remote client fills from
         * the error body's code, message and details fields.
         */
        public final String details;

        /**
         * Leaves details null and takes its message from the cause.
         */
        public ManagerCodeException(ErrorCode code, Throwable cause) {
            super(cause);
            this.code = code;
            this.details = null;
        }

        public ManagerCodeException(ErrorCode code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
            this.details = null;
        }

        public ManagerCodeException(ErrorCode code, String message, String details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }
}
