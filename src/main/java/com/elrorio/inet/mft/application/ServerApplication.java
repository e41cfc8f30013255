/*
 * Runs the file transfer server from one data folder. start validates the licence, builds the
 * event registry and registers stores and subsystems in a fixed order, then loads and auto-starts
 * domains and opens the management web server. main then blocks until dispose releases a latch.
 * Server-wide settings live in a map of serializable values keyed by class name, read from the
 * configuration file at start and written back whole by saveConfigurations; server.properties
 * supplies host and port overrides. Handlers receive this object and call back into
 * getConfiguration, setKeys and similar methods, so the map must be loaded before any handler is
 * built.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.Configuration;
import com.elrorio.LicenseException;
import com.elrorio.inet.mft.AccountQuotaQuery;
import com.elrorio.inet.mft.AccountQuotasQuery;
import com.elrorio.inet.mft.CloseConnectionRequest;
import com.elrorio.inet.mft.DocumentViewerConfiguration;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KickUserRequest;
import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;
import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.ServerLicense;
import com.elrorio.inet.mft.StoreReportRequest;
import com.elrorio.inet.mft.datastore.AccountStore;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.subsystems.DBStoreSubsystem;
import com.elrorio.inet.mft.subsystems.DirectoryMonitorSubsystem;
import com.elrorio.inet.mft.subsystems.EmailServiceComponent;
import com.elrorio.inet.mft.subsystems.adhoctransfer.AdHocTransferSubsystem;
import com.elrorio.inet.mft.subsystems.EmailSettingsListener;
import com.elrorio.inet.mft.subsystems.FolderDataFileStore;
import com.elrorio.inet.mft.subsystems.MonitorRequests;
import com.elrorio.inet.mft.subsystems.ResourceSubsystem;
import com.elrorio.inet.mft.subsystems.ReverseProxyTester;
import com.elrorio.inet.mft.subsystems.ReverseProxyStore;
import com.elrorio.inet.mft.subsystems.ServerLicenseValidator;
import com.elrorio.inet.mft.subsystems.SubsystemConfig;
import com.elrorio.inet.mft.subsystems.TradingPartnerSubsystem;
import com.elrorio.inet.mft.subsystems.TransportSubsystem;
import com.elrorio.inet.mft.subsystems.transport.FtpSubsystem;
import com.elrorio.inet.mft.subsystems.transport.HttpSubsystem;
import com.elrorio.inet.mft.subsystems.transport.SftpSubsystem;
import com.elrorio.inet.mft.subsystems.transport.TransportServiceSubsystem;
import com.elrorio.inet.mft.subsystems.transport.WebDavSubsystem;
import com.elrorio.aftp.AftpServerStandIn;
import com.elrorio.inet.mft.subsystems.as2.LocalAs2Service;
import com.elrorio.inet.mft.subsystems.authentication.DatabaseAuthenticationService;
import com.elrorio.inet.mft.subsystems.authentication.LdapAccessAuthenticationService;
import com.elrorio.inet.mft.subsystems.authentication.LdapAuthenticationService;
import com.elrorio.inet.mft.subsystems.authentication.NtlmAuthenticationService;
import com.elrorio.inet.mft.subsystems.authentication.OpenIdAuthenticationService;
import com.elrorio.inet.mft.subsystems.authentication.PamAuthenticationService;
import com.elrorio.inet.mft.subsystems.docviewer.DocumentViewerService;
import com.elrorio.inet.mft.subsystems.failover.FailoverSyncService;
import com.elrorio.inet.mft.subsystems.logging.LogSearchStore;
import com.elrorio.inet.mft.subsystems.logging.LoggingService;
import com.elrorio.inet.mft.subsystems.management.AdministratorService;
import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import com.elrorio.inet.mft.subsystems.management.ManagementWebServer;
import com.elrorio.inet.mft.subsystems.management.ServerFileRepository;
import com.elrorio.inet.mft.subsystems.reporting.ReportService;
import com.elrorio.inet.mft.subsystems.searching.SearchService;
import com.elrorio.inet.mft.subsystems.triggers.TriggerEngine;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.AlgorithmEntry;
import com.elrorio.util.Clock;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.io.DataFile;
import com.elrorio.util.io.SerializedCodec;
import com.elrorio.util.reflection.ObjectProperty;
import com.elrorio.util.resources.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server program: checks its licence, loads its configuration from its data folder, builds what it offers and runs until stopped.
 */
public class ServerApplication {

    private static final Logger LOG = Logger.getLogger(ServerApplication.class.getName());
    /**
     * The saved configuration map lives in this file in the data folder; saving goes through a
     * side file with the .new suffix.
     */
    private static final String CONFIGURATION_FILE = "configuration.ser";
    public static final String SETTINGS_FILE = "server.properties";
    /**
     * The access rules of all domains share one map entry under this key, holding a map from
     * domain name to that domain's rule array.
     */
    private static final String ACCESS_RULES_KEY = IPAccessRule.class.getName();
    public static final String MANAGEMENT_HOST = "management.host";
    public static final String MANAGEMENT_PORT = "management.port";
    public static final String MANAGER_PORT = "manager.port";
    public static final String AS2_PORT = "as2.port";

    /**
     * Root folder for the saved configuration, the settings file and each subsystem's own
     * subfolder.
     */
    private final File dataFolder;
    private final ServerLicense license;
    /**
     * Released once, by dispose; awaitStop waits on it, and dispose checks its count to tell
     * whether it has already run.
     */
    private final CountDownLatch stopped = new CountDownLatch(1);
    /**
     * Null until start loads it; every accessor that reads it requires start to have passed
     * loadConfigurations.
     */
    private Map<String, Serializable> configurations;
    private EventRegistry registry;
    private ManagementParameters managementParameters;
    private EmailServiceComponent emailService;
    private LocalAs2Service as2Service;
    private DBStoreSubsystem dbStore;
    private AdHocTransferSubsystem adHocService;
    /**
     * Kept so that dispose can dispose every transport start created.
     */
    private final List<TransportServiceSubsystem> transports = new ArrayList<TransportServiceSubsystem>();

    public ServerApplication(File dataFolder, ServerLicense license) {
        this.dataFolder = dataFolder;
        this.license = license;
    }

    public static void main(String[] args) throws Exception {
        // Exactly one argument, the data folder, is accepted; anything else ends the process with
        // status 2.
        if (args.length != 1) {
            System.err.println("usage: ServerApplication <data folder>");
            System.exit(2);
        }
        ServerApplication application = new ServerApplication(new File(args[0]), ServerDefaults.serverLicense);
        try {
            application.start();
        } catch (LicenseException e) {
            LOG.log(Level.SEVERE, "licence refused", e);
            System.exit(1);
        }
        // The hook is added only after start has returned, so a failed start never runs it.
        Runtime.getRuntime().addShutdownHook(new ShutdownThread(application));
        // Keeps the main thread alive until dispose counts the latch down.
        application.awaitStop();
    }

    public void start() throws Exception {
        // Checked before any configuration is read or any port is opened, so a refused licence
        // starts nothing.
        new ServerLicenseValidator().validateLicense(license);
        LOG.info(ServerDefaults.systemInfoText);
        // Must come before any handler is built, since handlers receive this object and may read
        // the configuration map.
        loadConfigurations();
        Properties settings = loadSettings();
        NamedEventRegistry registry = new NamedEventRegistry(ServerApplication.class.getName());
        this.registry = registry;
        // The parameters object is filled in step by step below with the domain, AS2,
        // administrator, log search, DLP, ad hoc and file repository services, and it is handed to
        // the management web server.
        managementParameters = buildManagementParameters();
        AccountStore accountStore = new AccountStore(this, registry);
        // The account store is registered for these two query types only.
        registry.register(accountStore, AccountQuotasQuery.class);
        registry.register(accountStore, AccountQuotaQuery.class);
        // Handed to DomainService empty. Later steps add the email, document viewer, monitor,
        // report, list query, ad hoc, transport, trigger and trading partner handlers to it.
        List<Object> domainHandlers = new ArrayList<Object>();
        managementParameters.domainService = new DomainService(this, registry, accountStore, domainHandlers);
        // The AS2 service listens on the loopback address, on as2.port from server.properties or
        // 10080 when that key is absent; a non-numeric value makes parseInt throw and start fails.
        as2Service = new LocalAs2Service(registry, managementParameters.domainService, new File(dataFolder, "as2"), "127.0.0.1",
                Integer.parseInt(settings.getProperty(AS2_PORT, "10080")));
        managementParameters.as2Service = as2Service;
        // Started here, ahead of the remaining services, and stopped last in dispose.
        as2Service.start();
        managementParameters.administratorService = new AdministratorService(this, registry, settings);
        managementParameters.managementWebServer = new ManagementWebServer(this, registry, managementParameters, dataFolder);
        // The email component gets two data files, each written with a serialized codec, together
        // with the default email configuration and an empty Properties.
        EmailServiceComponent emailService = new EmailServiceComponent(
                new DataFile<EmailServiceConfiguration>(new File(dataFolder, "email-service.dat"),
                        new SerializedCodec<EmailServiceConfiguration>(EmailServiceConfiguration.class)),
                ServerDefaults.emailServiceConfiguration,
                new DataFile<Properties>(new File(dataFolder, "email-properties.dat"), new SerializedCodec<Properties>(Properties.class)),
                new Properties(), null);
        registry.registerHandler(new EmailSettingsListener(emailService));
        // The same component also takes part in domain handling through the handler list, besides
        // the listener registered for it.
        domainHandlers.add(emailService);
        emailService.start(registry);
        this.emailService = emailService;
        registry.registerHandler(new ServerSettingsStore(this));
        registry.registerHandler(new FailoverSyncService(managementParameters.domainService, registry));
        DocumentViewerService documentViewer = new DocumentViewerService(this);
        registry.registerHandler(documentViewer);
        domainHandlers.add(documentViewer);
        registry.registerHandler(new ReverseProxyTester());
        DirectoryMonitorSubsystem monitors = new DirectoryMonitorSubsystem(this);
        registry.registerHandler(monitors);
        domainHandlers.add(new MonitorRequests(monitors));
        LoggingService loggingService = new LoggingService(this, managementParameters.domainService);
        registry.registerHandler(loggingService);
        LogSearchStore logSearches = new LogSearchStore(this, managementParameters.domainService, loggingService);
        managementParameters.logSearchService = logSearches;
        registry.registerHandler(new SearchService());
        ReportService reports = new ReportService(new File(dataFolder, "logs/reports"), managementParameters.domainService, loggingService,
                logSearches);
        // Registered for StoreReportRequest alone; DomainListStore, registered below with
        // registerHandler, also has a handler for that request type.
        registry.register(reports, StoreReportRequest.class);
        domainHandlers.add(reports);
        // One list store serves request handling directly and, through DomainListQueries, the
        // per-domain report and contact queries.
        DomainListStore domainLists = new DomainListStore(managementParameters.domainService);
        registry.registerHandler(domainLists);
        domainHandlers.add(new DomainListQueries(domainLists));
        registry.registerHandler(new AccessRulesStore(this));
        managementParameters.dlpService = new DlpRuleStore(this);
        // Also kept in a field so that dispose can reach it.
        managementParameters.adHocService = adHocService = new AdHocTransferSubsystem(managementParameters.domainService);
        domainHandlers.add(adHocService);
        // Started with the registry before ReverseProxyStore, which receives it on the next line.
        ResourceSubsystem resourceSubsystem = new ResourceSubsystem(ResourceSubsystem.class.getName(),
                new FolderDataFileStore(new File(dataFolder, "subsystems")), new ResourceManager());
        resourceSubsystem.start(registry);
        registry.registerHandler(new ReverseProxyStore(managementParameters.domainService, resourceSubsystem, registry));
        TransportSubsystem transportSubsystem = new TransportSubsystem();
        domainHandlers.add(transportSubsystem);
        // The transport subsystem is registered only for closing connections and kicking users.
        registry.register(transportSubsystem, CloseConnectionRequest.class);
        registry.register(transportSubsystem, KickUserRequest.class);
        managementParameters.fileRepository = new ServerFileRepository(dataFolder);
        registry.registerHandler(new KeyStoreService(this, registry, managementParameters.domainService));
        // edition() is null when the licence's edition has no entry in the defaults, and
        // LicenseService then refuses every account limit check.
        registry.registerHandler(new LicenseService(license, edition()));
        registry.registerHandler(managementParameters.domainService);
        registry.registerHandler(new AccountTemplateStore(managementParameters.domainService));
        registry.registerHandler(new TriggerStore(managementParameters.domainService));
        TriggerEngine triggerEngine = new TriggerEngine(this, managementParameters.domainService, registry);
        registry.registerHandler(triggerEngine);
        domainHandlers.add(triggerEngine);
        dbStore = new DBStoreSubsystem(DBStoreSubsystem.class.getName(), new FolderDataFileStore(new File(dataFolder, "dbstore")));
        dbStore.start(registry);
        File authentication = new File(dataFolder, "authentication");
        new LdapAuthenticationService(LdapAuthenticationService.class.getName(), new FolderDataFileStore(new File(authentication, "ldap-query")))
                .start(registry);
        new LdapAccessAuthenticationService(LdapAccessAuthenticationService.class.getName(), new FolderDataFileStore(new File(authentication, "ldap")))
                .start(registry);
        new NtlmAuthenticationService(NtlmAuthenticationService.class.getName(), new FolderDataFileStore(new File(authentication, "ntlm"))).start(registry);
        new PamAuthenticationService(PamAuthenticationService.class.getName(), new FolderDataFileStore(new File(authentication, "pam"))).start(registry);
        new OpenIdAuthenticationService(OpenIdAuthenticationService.class.getName(), new FolderDataFileStore(new File(authentication, "openid")),
                new Configuration("http://127.0.0.1:" + settings.getProperty(MANAGEMENT_PORT, "11880") + "/")).start(registry);
        new DatabaseAuthenticationService("database", DatabaseAuthenticationService.class.getName(),
                new FolderDataFileStore(new File(authentication, "db"))).start(registry);
        TradingPartnerSubsystem tradingPartners = new TradingPartnerSubsystem(TradingPartnerSubsystem.class.getName(),
                managementParameters.domainService, managementParameters.as2Service);
        tradingPartners.start(registry);
        domainHandlers.add(tradingPartners);
        File transport = new File(dataFolder, "transport");
        transports.add(new FtpSubsystem(this, managementParameters.domainService, transport));
        transports.add(new SftpSubsystem(this, managementParameters.domainService, transport));
        transports.add(new AftpServerStandIn(this, managementParameters.domainService, transport));
        transports.add(new HttpSubsystem(this, managementParameters.domainService, transport));
        transports.add(new WebDavSubsystem(this, managementParameters.domainService, transport));
        // All five transports are created first, then started in list order; dispose walks the
        // same list.
        for (TransportServiceSubsystem subsystem : transports)
            subsystem.start(registry);
        registry.registerHandler(managementParameters.managementWebServer);
        // Loading comes after every handler, subsystem and transport above has been registered or
        // started; moving it earlier would load domains before those exist.
        managementParameters.domainService.loadDomains();
        // The database store's services start once the domains are loaded and before any domain is
        // auto-started.
        dbStore.startServices(managementParameters.domainService);
        managementParameters.domainService.startAutoStartDomains();
        // The web server opens last. Its host is null when management.host is absent, the
        // management port defaults to -1 and the manager port to 10880, and non-numeric values
        // make parseInt throw.
        managementParameters.managementWebServer.start(settings.getProperty(MANAGEMENT_HOST), Integer.parseInt(settings.getProperty(MANAGEMENT_PORT, "-1")),
                Integer.parseInt(settings.getProperty(MANAGER_PORT, "10880")));
        // Reports how many events, actions and functions buildManagementParameters kept, and the
        // ports the web server actually uses.
        LOG.info("started on " + dataFolder + ": " + managementParameters.events.length + " events, "
                + managementParameters.actions.length + " actions, " + managementParameters.functions.length
                + " functions; management on port " + managementParameters.managementWebServer.getPort()
                + ", manager on port " + managementParameters.managementWebServer.getManagerPort());
    }

    public void awaitStop() throws InterruptedException {
        // Blocks the calling thread until dispose has run, and returns at once if it already has.
        stopped.await();
    }

    public void dispose() {
        // A second call, for example from the shutdown hook after an explicit dispose, returns at
        // once.
        if (stopped.getCount() == 0) {
            return;
        }
        try {
            // Each step is null-checked, so dispose also works after a start that failed part way.
            // Failures to stop the web server or the AS2 service are logged, and the remaining
            // steps still run.
            if (managementParameters != null && managementParameters.managementWebServer != null)
                managementParameters.managementWebServer.stop();
        } catch (Exception e) {
            logError("management web server not stopped", e);
        }
        if (emailService != null)
            emailService.dispose();
        if (dbStore != null)
            dbStore.dispose();
        if (adHocService != null)
            adHocService.dispose();
        // Disposed in the order start added them.
        for (TransportServiceSubsystem subsystem : transports)
            subsystem.dispose();
        try {
            if (as2Service != null)
                as2Service.stop();
        } catch (Exception e) {
            logError("AS2 service not stopped", e);
        }
        // Counted down only after everything has been stopped, so awaitStop and main return last.
        stopped.countDown();
        LOG.info("stopped");
    }

    public void logError(String message, Exception ex) {
        LOG.log(Level.SEVERE, message, ex);
    }

    public EventRegistry getRegistry() {
        return registry;
    }

    public ManagementParameters getManagementParameters() {
        return managementParameters;
    }

    public <T extends Serializable> T getConfiguration(Class<T> type) {
        // Looks up the value stored under the type's class name. Class.cast throws
        // ClassCastException when the stored value has another type, and a missing value comes
        // back as null.
        return type.cast(getConfiguration(type.getName()));
    }

    public Serializable getConfiguration(String key) {
        return configurations.get(key);
    }

    public synchronized List<Serializable> configurationValues() {
        // Returns a copy taken under the lock, so callers can iterate it while other threads store
        // values.
        return new ArrayList<Serializable>(configurations.values());
    }

    /** What the licence's edition offers. */
    public SubsystemConfig edition() {
        // Looks the licence's edition up in the protocol handler defaults; an edition without an
        // entry gives null.
        return ServerDefaults.protocolHandlers.get(license.getEdition());
    }

    /** The data folder's {@value #SETTINGS_FILE}, when there is one. */
    private Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        File file = new File(dataFolder, SETTINGS_FILE);
        // Without the file the settings stay empty, and every getProperty call in start falls back
        // to its default.
        if (file.isFile()) {
            InputStream input = new FileInputStream(file);
            try {
                settings.load(input);
            } finally {
                input.close();
            }
        }
        return settings;
    }

    public void storeConfiguration(Serializable configuration) throws IOException {
        // The key is the value's runtime class. A subclass value is therefore stored under the
        // subclass name, and getConfiguration for the base class does not find it.
        storeConfiguration(configuration.getClass().getName(), configuration);
    }

    /** Keeps a value under a key of the saved configuration and saves it at once. */
    public synchronized void storeConfiguration(String key, Serializable value) throws IOException {
        // Saves the whole map on every call. An IOException from saving leaves the new value in
        // memory but not on disk.
        configurations.put(key, value);
        saveConfigurations();
    }

    private ManagementParameters buildManagementParameters() {
        ManagementParameters parameters = new ManagementParameters();
        // Cloned so the parameters do not share the defaults array. Each event class gets the
        // property list ObjectProperty finds for it, limited by ServerDefaults.parameterTypes.
        parameters.events = ServerDefaults.eventClasses.clone();
        parameters.eventProperties = new HashMap<Class, List>();
        List<Class> allowed = Arrays.asList(ServerDefaults.parameterTypes);
        for (Class event : parameters.events) {
            parameters.eventProperties.put(event, ObjectProperty.propertiesOf(event, allowed));
        }
        ServerActionFilter actionFilter = new ServerActionFilter();
        List<Action> actions = new ArrayList<Action>();
        for (Action action : ServerDefaults.workflowActions) {
            // Only actions whose class ServerActionFilter accepts are offered; they are then
            // sorted with SimpleNameComparator.
            if (actionFilter.accept(action.getClass())) {
                actions.add(action);
            }
        }
        parameters.actions = actions.toArray(new Action[actions.size()]);
        Arrays.sort(parameters.actions, new SimpleNameComparator<Action>());
        // A function the creator does not produce comes back as null and is left out, so the
        // function list can be shorter than the defaults.
        DefaultingObjectCreator creator = new DefaultingObjectCreator(this, "function not created", null);
        List<Function> functions = new ArrayList<Function>();
        for (Class functionClass : ServerDefaults.functionClasses) {
            Function function = (Function) creator.evaluate(functionClass);
            if (function != null) {
                functions.add(function);
            }
        }
        parameters.functions = functions.toArray(new Function[functions.size()]);
        Arrays.sort(parameters.functions, new SimpleNameComparator<Function>());
        parameters.applicationVersion = ServerApplication.class.getPackage().getImplementationVersion();
        parameters.startTime = Clock.currentTimeMillis();
        // The SSL arrays are cloned copies of the defaults; the SSH lists carry only algorithm
        // names, in the order of the default entries.
        parameters.supportedSslCipherSuites = ServerDefaults.supportedCipherSuites.clone();
        parameters.supportedSslProtocols = ServerDefaults.enabledProtocols.clone();
        parameters.supportedSshKexes = namesOf(ServerDefaults.keyExchangeEntries);
        parameters.supportedSshCiphers = namesOf(ServerDefaults.encryptionEntries);
        parameters.supportedSshMacs = namesOf(ServerDefaults.macEntries);
        parameters.supportedSshCompressions = namesOf(ServerDefaults.compressionEntries);
        return parameters;
    }

    private static String[] namesOf(AlgorithmEntry[] entries) {
        // One name per entry at the same index; an empty entry array gives an empty name array.
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName();
        }
        return names;
    }

    /**
     * Reads the saved configuration; on the first start, saves the defaults.
     */
    @SuppressWarnings("unchecked")
    private void loadConfigurations() throws IOException {
        File file = getConfigurationFile();
        if (!file.exists()) {
            configurations = defaultConfigurations();
            // The defaults are written on the first start, so the file exists from then on and
            // later starts read it instead.
            saveConfigurations();
            return;
        }
        // The whole map is stored as one serialized object. A class in it that cannot be found is
        // rethrown as IOException, and the stream is closed either way.
        ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
        try {
            configurations = (Map<String, Serializable>) input.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            input.close();
        }
    }

    private static Map<String, Serializable> defaultConfigurations() {
        // Keys are class names kept in insertion order; two defaults of the same class would leave
        // only the later one.
        Map<String, Serializable> defaults = new LinkedHashMap<String, Serializable>();
        for (Serializable configuration : new Serializable[]{ServerDefaults.ftpConfiguration, ServerDefaults.sftpConfiguration,
                ServerDefaults.aftpServiceConfiguration, ServerDefaults.webConfiguration, ServerDefaults.managementWebServerConfiguration,
                ServerDefaults.managementAccessConfiguration, ServerDefaults.jmxServiceConfiguration, ServerDefaults.failoverServiceConfiguration,
                ServerDefaults.emailServiceConfiguration, ServerDefaults.documentViewerConfiguration, ServerDefaults.searchingServiceConfiguration,
                ServerDefaults.directoryMonitorConfiguration, ServerDefaults.selfRegistrationDescriptor, ServerDefaults.as2ServiceConfiguration,
                ServerDefaults.webApplicationConfiguration}) {
            defaults.put(configuration.getClass().getName(), configuration);
        }
        return defaults;
    }

    public synchronized void setKeys(Keys keys) {
        // Changes the map in memory only; the keys reach the file with the next saveConfigurations
        // call.
        configurations.put(Keys.class.getName(), keys);
    }

    public Keys getKeys() {
        Keys keys = getConfiguration(Keys.class);
        // Without stored keys, a fresh empty Keys is returned on each call and is not stored.
        return keys == null ? new Keys() : keys;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setAccessRules(String domainName, IPAccessRule[] rules) {
        // Like setKeys, this changes only the in-memory map until the next save.
        HashMap<String, IPAccessRule[]> all = (HashMap<String, IPAccessRule[]>) configurations.get(ACCESS_RULES_KEY);
        // The stored map is copied and then replaced rather than changed in place, so
        // getAccessRules, which reads without the lock, only reads a map that is no longer
        // modified once stored.
        all = all == null ? new HashMap<String, IPAccessRule[]>() : new HashMap<String, IPAccessRule[]>(all);
        all.put(domainName, rules);
        configurations.put(ACCESS_RULES_KEY, all);
    }

    @SuppressWarnings("unchecked")
    public IPAccessRule[] getAccessRules(String domainName) {
        Map<String, IPAccessRule[]> all = (Map<String, IPAccessRule[]>) configurations.get(ACCESS_RULES_KEY);
        IPAccessRule[] rules = all == null ? null : all.get(domainName);
        // An unknown domain, or no rules stored at all, gives an empty array rather than null.
        return rules == null ? new IPAccessRule[0] : rules;
    }

    public synchronized void setDocumentViewerConfiguration(DocumentViewerConfiguration configuration) {
        // Memory only, like the other setters, until saveConfigurations runs.
        configurations.put(DocumentViewerConfiguration.class.getName(), configuration);
    }

    public synchronized void setManagementAccessServiceConfiguration(ManagementAccessServiceConfiguration configuration) {
        configurations.put(ManagementAccessServiceConfiguration.class.getName(), configuration);
    }

    public File getConfigurationFile() {
        return new File(dataFolder, CONFIGURATION_FILE);
    }

    public synchronized void saveConfigurations() throws IOException {
        // Creates the data folder when it is missing, and throws IOException if that fails.
        if (!dataFolder.isDirectory() && !dataFolder.mkdirs()) {
            throw new IOException("cannot create " + dataFolder);
        }
        File file = getConfigurationFile();
        // The map is written to a side file first, so a failed write leaves the existing
        // configuration file untouched.
        File temporary = new File(dataFolder, CONFIGURATION_FILE + ".new");
        ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(temporary));
        try {
            output.writeObject(configurations);
        } finally {
            output.close();
        }
        // The old file is deleted and the side file renamed in its place. A failed delete or
        // rename throws IOException, and after a failed rename only the side file holds the new
        // map.
        if (file.exists() && !file.delete() || !temporary.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }
}
