/*
 * Builds the server's built-in default values once, when the class is initialized, and publishes
 * them as public static fields: strings, files, service configuration objects, report formatters,
 * and lists of event classes, workflow actions and script functions. Most strings are produced by
 * passing a literal through toXorChars and then decodeString, and the private 71-slot stringTable
 * holds values that several later objects read by index. The static block also registers codecs
 * with Codecs, so those registrations exist only after some non-constant member of this class has
 * been touched. Statements must stay ordered so that each field is assigned before any later
 * statement reads it, which the compiler checks for these blank finals.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.as2.protocol.messages.EncryptionStatus;
import com.elrorio.inet.as2.protocol.messages.SignatureStatus;
import com.elrorio.inet.mft.AS2ServiceConfiguration;
import com.elrorio.inet.mft.AftpReverseProxyDescriptor;
import com.elrorio.inet.mft.AftpServiceConfiguration;
import com.elrorio.inet.mft.AftpServiceDescriptor;
import com.elrorio.inet.mft.CloseSessionSelector;
import com.elrorio.inet.mft.DirectoryMonitorServiceConfiguration;
import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.DocumentViewerConfiguration;
import com.elrorio.inet.mft.IPSubstitutor;
import com.elrorio.inet.mft.JmxServiceConfiguration;
import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;
import com.elrorio.inet.mft.ManagementWebServerConfiguration;
import com.elrorio.inet.mft.SelfRegistrationServiceDescriptor;
import com.elrorio.inet.mft.ServerLicense;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.ReportCompletedEvent;
import com.elrorio.inet.mft.audit.reporting.metricses.DailyStatistics;
import com.elrorio.inet.mft.audit.reporting.metricses.GeneralStatistics;
import com.elrorio.inet.mft.audit.reporting.metricses.HourlyStatistics;
import com.elrorio.inet.mft.audit.reporting.metricses.LastUserLogon;
import com.elrorio.inet.mft.audit.reporting.metricses.MonthlyStatistics;
import com.elrorio.inet.mft.audit.reporting.metricses.TopAttachmentsReceived;
import com.elrorio.inet.mft.audit.reporting.metricses.TopAttachmentsSent;
import com.elrorio.inet.mft.audit.reporting.metricses.TopDownloads;
import com.elrorio.inet.mft.audit.reporting.metricses.TopErrors;
import com.elrorio.inet.mft.audit.reporting.metricses.TopExternalDownloads;
import com.elrorio.inet.mft.audit.reporting.metricses.TopExternalUploads;
import com.elrorio.inet.mft.audit.reporting.metricses.TopHosts;
import com.elrorio.inet.mft.audit.reporting.metricses.TopUploads;
import com.elrorio.inet.mft.audit.reporting.metricses.TopUsers;
import com.elrorio.inet.mft.audit.reporting.metricses.UserDetail;
import com.elrorio.inet.mft.common.CurrentTimeEvent;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.inet.mft.common.ExternalFileDownloadEvent;
import com.elrorio.inet.mft.common.ExternalFileUploadEvent;
import com.elrorio.inet.mft.common.FailoverSynchronizationEvent;
import com.elrorio.inet.mft.common.FileDownloadQuotaExceededEvent;
import com.elrorio.inet.mft.common.FileTransferQuotaExceededEvent;
import com.elrorio.inet.mft.common.FileUploadQuotaExceededEvent;
import com.elrorio.inet.mft.common.LogRotatedEvent;
import com.elrorio.inet.mft.common.LogUpdatedEvent;
import com.elrorio.inet.mft.datastore.AccountDeletedEvent;
import com.elrorio.inet.mft.datastore.AccountUpdatedEvent;
import com.elrorio.inet.mft.datastore.GroupDeletedEvent;
import com.elrorio.inet.mft.datastore.GroupUpdatedEvent;
import com.elrorio.inet.mft.events.AS2ReceiptReceivedEvent;
import com.elrorio.inet.mft.events.AS2ReceiptSentEvent;
import com.elrorio.inet.mft.events.AdministratorAddedEvent;
import com.elrorio.inet.mft.events.AdministratorChangedEvent;
import com.elrorio.inet.mft.events.AdministratorDeletedEvent;
import com.elrorio.inet.mft.events.AdministratorLoginEvent;
import com.elrorio.inet.mft.events.ConnectionRejectedEvent;
import com.elrorio.inet.mft.events.DataConnectionErrorEvent;
import com.elrorio.inet.mft.events.DirectoryMonitorFileAgedEvent;
import com.elrorio.inet.mft.events.DlpRuleMatchedEvent;
import com.elrorio.inet.mft.events.DropZoneDeletedEvent;
import com.elrorio.inet.mft.events.DropZoneUpdatedEvent;
import com.elrorio.inet.mft.events.LogSearchCompletedEvent;
import com.elrorio.inet.mft.events.TagChangedEvent;
import com.elrorio.inet.mft.functions.AddFunction;
import com.elrorio.inet.mft.functions.ConcatFunction;
import com.elrorio.inet.mft.functions.DivideFunction;
import com.elrorio.inet.mft.functions.FormatFunction;
import com.elrorio.inet.mft.functions.GetFileCountMatchingRegexFunction;
import com.elrorio.inet.mft.functions.GetFileExistsFunction;
import com.elrorio.inet.mft.functions.GetFileSizeFunction;
import com.elrorio.inet.mft.functions.GetGlobalVariableFunction;
import com.elrorio.inet.mft.functions.GetPathSeparatorFunction;
import com.elrorio.inet.mft.functions.GetServerVersionFunction;
import com.elrorio.inet.mft.functions.GetUserGroupFunction;
import com.elrorio.inet.mft.functions.GetUserInfoFunction;
import com.elrorio.inet.mft.functions.GetUserRootDirectoryExpandedFunction;
import com.elrorio.inet.mft.functions.GetUserRootDirectoryFunction;
import com.elrorio.inet.mft.functions.IndexOfFunction;
import com.elrorio.inet.mft.functions.IsUserMemberOfGroup;
import com.elrorio.inet.mft.functions.LastIndexOfFunction;
import com.elrorio.inet.mft.functions.LengthFunction;
import com.elrorio.inet.mft.functions.ModulusFunction;
import com.elrorio.inet.mft.functions.MultiplyFunction;
import com.elrorio.inet.mft.functions.ReplaceAllFunction;
import com.elrorio.inet.mft.functions.ReplaceFirstFunction;
import com.elrorio.inet.mft.functions.SizeFormatFunction;
import com.elrorio.inet.mft.functions.SubstringFunction;
import com.elrorio.inet.mft.functions.SubtractFunction;
import com.elrorio.inet.mft.functions.TimeFormatFunction;
import com.elrorio.inet.mft.functions.ToLowerCaseFunction;
import com.elrorio.inet.mft.functions.ToUpperCaseFunction;
import com.elrorio.inet.mft.functions.TrimFunction;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;
import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.common.WebConfiguration;
import com.elrorio.inet.mft.management.descriptors.FtpConfiguration;
import com.elrorio.inet.mft.management.descriptors.SftpConfiguration;
import com.elrorio.inet.mft.monitor.DirectoryMonitorDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileAddedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileChangedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorQuotaExceededEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorUpdatedEvent;
import com.elrorio.inet.mft.resources.ReverseProxyDeletedEvent;
import com.elrorio.inet.mft.resources.ReverseProxyUpdatedEvent;
import com.elrorio.inet.mft.security.AccountDisabledEvent;
import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.security.IPAccessRulesUpdatedEvent;
import com.elrorio.inet.mft.security.IPBlockedEvent;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageInfo;
import com.elrorio.inet.mft.subsystems.as2.MessageStatus;
import com.elrorio.inet.mft.subsystems.as2.ReceiptType;
import com.elrorio.inet.mft.subsystems.gui.GuiSettings;
import com.elrorio.inet.mft.subsystems.gui.WindowLayout;
import com.elrorio.inet.mft.subsystems.SubsystemDescriptor;
import com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode;
import com.elrorio.inet.mft.subsystems.ExtendedSubsystemRegistry;
import com.elrorio.inet.mft.subsystems.SubsystemRegistry;
import com.elrorio.inet.mft.subsystems.SubsystemConfig;
import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.AbstractChartFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.BarChartFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.ChartFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.DailyStatisticsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.GeneralStatisticsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.HourlyStatisticsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.LastUserLogonFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.MonthlyStatisticsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TableFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopAttachmentsReceivedFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopAttachmentsSentFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopDownloadsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopErrorsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopExternalDownloadsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopExternalUploadsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopHostsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopUploadsFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.TopUsersFormatter;
import com.elrorio.inet.mft.subsystems.reporting.html.UserDetailFormatter;
import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;
import com.elrorio.inet.mft.subsystems.BasicSubsystemRegistry;
import com.elrorio.inet.mft.subsystems.SubsystemRegistry2;
import com.elrorio.inet.mft.subsystems.web.WebApplicationConfiguration;
import com.elrorio.inet.mft.subsystems.EntryList;
import com.elrorio.inet.mft.subsystems.EntryListCodec;
import com.elrorio.inet.mft.transport.events.CommandReceivedEvent;
import com.elrorio.inet.mft.transport.events.DirectoryChangeEvent;
import com.elrorio.inet.mft.transport.events.DirectoryCreateEvent;
import com.elrorio.inet.mft.transport.events.DirectoryDeleteEvent;
import com.elrorio.inet.mft.transport.events.EmailFileRetrievedEvent;
import com.elrorio.inet.mft.transport.events.EmailFileSentEvent;
import com.elrorio.inet.mft.transport.events.FileDeleteEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadEvent;
import com.elrorio.inet.mft.transport.events.FileDownloadStartedEvent;
import com.elrorio.inet.mft.transport.events.FileRenameEvent;
import com.elrorio.inet.mft.transport.events.FileUploadAbortedEvent;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.transport.events.FileUploadStartedEvent;
import com.elrorio.inet.mft.transport.events.ReplySentEvent;
import com.elrorio.inet.mft.transport.events.ServiceStartEvent;
import com.elrorio.inet.mft.transport.events.ServiceStopEvent;
import com.elrorio.inet.mft.transport.events.UserConnectEvent;
import com.elrorio.inet.mft.transport.events.UserDisconnectEvent;
import com.elrorio.inet.mft.transport.events.UserLoginEvent;
import com.elrorio.inet.mft.transport.events.UserLogoutEvent;
import com.elrorio.inet.mft.transport.events.UserPasswordChangedEvent;
import com.elrorio.inet.mft.transport.events.UserRegisteredEvent;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.inet.mft.workflow.IgnoredDomainState;
import com.elrorio.inet.mft.workflow.TriggerErrorEvent;
import com.elrorio.inet.mft.workflow.actions.AdHocEmailFileTransferAction;
import com.elrorio.inet.mft.workflow.actions.AftpCreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.AftpDeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.AftpDeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.AftpDirDownloadAction;
import com.elrorio.inet.mft.workflow.actions.AftpDirUploadAction;
import com.elrorio.inet.mft.workflow.actions.AftpFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.AftpFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.AftpRegexFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.AftpRegexFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.AftpRenameFileAction;
import com.elrorio.inet.mft.workflow.actions.AppendFileAction;
import com.elrorio.inet.mft.workflow.actions.CheckEmailAction;
import com.elrorio.inet.mft.workflow.actions.ConvertFileAction;
import com.elrorio.inet.mft.workflow.actions.CopyDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.CopyFileAction;
import com.elrorio.inet.mft.workflow.actions.CopyRegexFileAction;
import com.elrorio.inet.mft.workflow.actions.CreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.DeleteAccountsAction;
import com.elrorio.inet.mft.workflow.actions.DeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.DeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.DeleteFilesAction;
import com.elrorio.inet.mft.workflow.actions.DirectoryDownloadSynchronizationAction;
import com.elrorio.inet.mft.workflow.actions.DirectoryUploadSynchronizationAction;
import com.elrorio.inet.mft.workflow.actions.DisableAccountAction;
import com.elrorio.inet.mft.workflow.actions.DisableInactiveAccountsAction;
import com.elrorio.inet.mft.workflow.actions.FileTransferScriptAction;
import com.elrorio.inet.mft.workflow.actions.FtpCreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.FtpDeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.FtpDeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.FtpDirDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpDirUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpRegexFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpRegexFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpRenameFileAction;
import com.elrorio.inet.mft.workflow.actions.FtpsCreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.FtpsDeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.FtpsDeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.FtpsDirDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsDirUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsRegexFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsRegexFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.FtpsRenameFileAction;
import com.elrorio.inet.mft.workflow.actions.GunzipFileAction;
import com.elrorio.inet.mft.workflow.actions.GzipFileAction;
import com.elrorio.inet.mft.workflow.actions.HttpRequestAction;
import com.elrorio.inet.mft.workflow.actions.JudoScriptAction;
import com.elrorio.inet.mft.workflow.actions.MoveDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.MoveFileAction;
import com.elrorio.inet.mft.workflow.actions.MoveRegexFileAction;
import com.elrorio.inet.mft.workflow.actions.PGPDecryptFileAction;
import com.elrorio.inet.mft.workflow.actions.PGPEncryptFileAction;
import com.elrorio.inet.mft.workflow.actions.RenameDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.RenameFileAction;
import com.elrorio.inet.mft.workflow.actions.RunDirectoryMonitorAction;
import com.elrorio.inet.mft.workflow.actions.RunProcessAction;
import com.elrorio.inet.mft.workflow.actions.RunReportAction;
import com.elrorio.inet.mft.workflow.actions.ScpFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.ScpFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.SendEmailAction;
import com.elrorio.inet.mft.workflow.actions.SftpCreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.SftpDeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.SftpDeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.SftpDirDownloadAction;
import com.elrorio.inet.mft.workflow.actions.SftpDirUploadAction;
import com.elrorio.inet.mft.workflow.actions.SftpFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.SftpFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.SftpRegexFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.SftpRegexFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.SftpRenameFileAction;
import com.elrorio.inet.mft.workflow.actions.SleepAction;
import com.elrorio.inet.mft.workflow.actions.SqlQueryAction;
import com.elrorio.inet.mft.workflow.actions.SqlQueryDumpAction;
import com.elrorio.inet.mft.workflow.actions.SystemConfigurationBackupAction;
import com.elrorio.inet.mft.workflow.actions.SystemOutAction;
import com.elrorio.inet.mft.workflow.actions.TarDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerCreateDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDeleteDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDeleteFileAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDirectoryDownloadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDirectoryDownloadSynchronizationAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDirectoryUploadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerDirectoryUploadSynchronizationAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerRegexFileDownloadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerRegexFileUploadAction;
import com.elrorio.inet.mft.workflow.actions.TradingPartnerRenameFileAction;
import com.elrorio.inet.mft.workflow.actions.TwitterDirectMessageAction;
import com.elrorio.inet.mft.workflow.actions.TwitterUpdateAction;
import com.elrorio.inet.mft.workflow.actions.UnzipFileAction;
import com.elrorio.inet.mft.workflow.actions.ZipDirectoryAction;
import com.elrorio.inet.mft.workflow.actions.ZipFileAction;
import com.elrorio.inet.mft.workflow.actions.ZipRegexFileAction;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.ComponentCompressionFactory;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.Compressions;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.JceEncryptionFactory;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.JceEncryptions;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.JceMacFactory;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.JceMacs;
import com.elrorio.inet.ssh.protocol.transport.keyexchange.ComponentKeyExchangeFactory;
import com.elrorio.inet.ssh.protocol.transport.keyexchange.KeyExchanges;
import com.elrorio.inet.util.PortRange;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountCodec;
import com.elrorio.inet.vfs.DataLossPrevention;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.GroupCodec;
import com.elrorio.util.Lists;
import com.elrorio.util.ByteSizes;
import com.elrorio.util.io.Codecs;
import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.EnumCodec;
import com.elrorio.util.net.ssl.SSLContextTools;
import com.elrorio.util.KeyValue;
import com.elrorio.util.TimeSpan;
import com.elrorio.util.gui.ThemeInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Holder with no instances. Reading any field here that is not a compile-time constant triggers
 * the whole static block, including the codec registrations and the system-property reads near its
 * end.
 */
public class ServerDefaults {

    public static final String productName;
    public static final String defaultDomain;
    public static final String defaultHostName;
    public static final String defaultUserName;
    public static final String defaultPassword;
    public static final String defaultRootPath;
    public static final String[] enabledProtocols;
    public static final String[] supportedCipherSuites;
    public static final String defaultCharset;
    /**
     * A compile-time constant, so the compiler copies its value into every class that reads it.
     * Reading it does not initialize ServerDefaults, and changing it requires recompiling those
     * readers.
     */
    public static final String emptyString = "";
    public static final String defaultLogPattern;
    public static final String defaultLocaleTag;
    public static final String[] defaultHeaders;
    public static final String defaultMailHost;
    public static final String defaultMailFrom;
    public static final String defaultMailSubject;
    public static final String defaultMailRecipient;
    public static final String licenseProductName;
    public static final ServerLicense serverLicense;
    public static final String defaultLicenseKey;
    public static final String defaultAdminName;
    /**
     * Filled at class load from six key/registry pairs through Lists.toMap. The registry objects
     * in it are separate instances from defaultServiceHandler, so state held by one is not seen by
     * the other.
     */
    public static final Map<String, SubsystemConfig> protocolHandlers;
    /**
     * Two descriptors whose first arguments reuse the keys of protocolHandlers entries 2 and 5
     * (stringTable[33] and stringTable[62]), so changing either slot changes both the map key and
     * the descriptor.
     */
    public static final SubsystemDescriptor[] serviceDescriptors;
    public static final SubsystemConfig defaultServiceHandler;
    public static final String defaultSshHost;
    public static final String defaultKeyStorePath;
    public static final String defaultTrustStorePath;
    public static final String defaultKeyAlias;
    public static final String defaultCertificateName;
    public static final String defaultTimeZone;
    public static final String defaultDateFormat;
    public static final String defaultFileEncoding;
    public static final String defaultSessionName;
    public static final String defaultHomeUrl;
    public static final String defaultLoginUrl;
    public static final String defaultReportTitle;
    public static final String defaultReportFooter;
    public static final String defaultWorkflowName;
    public static final String defaultMonitorName;
    public static final String defaultSearchQuery;
    public static final String defaultSearchField;
    public static final String defaultSearchScope;
    public static final SearchingServiceConfiguration searchingServiceConfiguration;
    public static final String defaultSearchTerm;
    public static final byte[] emptyKeyBytes;
    public static final byte[] emptyIvBytes;
    public static final String defaultViewerPath;
    public static final DocumentViewerConfiguration documentViewerConfiguration;
    public static final File defaultDataFile;
    public static final String defaultArchiveName;
    public static final String defaultAccessLog;
    public static final ManagementAccessServiceConfiguration managementAccessConfiguration;
    public static final byte[] emptyCertBytes;
    public static final byte[] emptyPrivateKeyBytes;
    public static final String defaultEmailAccount;
    public static final String defaultEmailPassword;
    public static final EmailServiceConfiguration emailServiceConfiguration;
    public static final Properties defaultProperties;
    public static final byte[] emptyBytesOne;
    public static final byte[] emptyBytesTwo;
    public static final String defaultTempPath;
    public static final byte[] emptyBytesThree;
    public static final byte[] emptyBytesFour;
    public static final File defaultConfigFile;
    public static final String defaultWebRoot;
    public static final WebConfiguration webConfiguration;
    public static final String defaultContextPath;
    public static final AS2ServiceConfiguration as2ServiceConfiguration;
    public static final String defaultAdminPassword;
    public static final String defaultMailPort;
    public static final String defaultRegistrationUrl;
    public static final SelfRegistrationServiceDescriptor selfRegistrationDescriptor;
    public static final WebApplicationConfiguration webApplicationConfiguration;
    public static final String defaultApplicationName;
    public static final String defaultSecretName;
    public static final String defaultKeyFile;
    public static final File defaultLicenseFile;
    public static final String defaultBackupPath;
    public static final String defaultSyncPath;
    public static final JmxServiceConfiguration jmxServiceConfiguration;
    public static final String defaultJmxHost;
    public static final byte[] emptyBytesFive;
    public static final byte[] emptyBytesSix;
    public static final FailoverServiceConfiguration failoverServiceConfiguration;
    public static final File defaultStatusFile;
    public static final String defaultFailoverHost;
    public static final String defaultReplicaPath;
    public static final byte[] emptyBytesSeven;
    public static final byte[] emptyBytesEight;
    public static final String defaultLogLevel;
    public static final String defaultLogPath;
    public static final String defaultHelpUrl;
    public static final String defaultTransferMode;
    public static final String defaultQuotaName;
    public static final String defaultQuotaPath;
    public static final String defaultScriptPath;
    public static final String defaultSchedulePath;
    public static final String defaultProxyHost;
    public static final String defaultDropZonePath;
    public static final String defaultUploadPath;
    public static final String defaultDownloadPath;
    public static final String defaultTemplatePath;
    public static final String defaultMessageTemplate;
    public static final String defaultNotifyAddress;
    public static final String defaultTrustedHost;
    public static final String defaultSmtpUser;
    public static final String defaultPgpKeyPath;
    public static final String defaultSslAlias;
    public static final String defaultSshKeyPath;
    public static final String defaultPassphrase;
    public static final String defaultRealm;
    public static final String defaultDomainAlias;
    public static final String defaultSessionToken;
    public static final String defaultCipherName;
    public static final String defaultCompressionName;
    public static final String defaultMacName;
    public static final String defaultKexName;
    public static final String defaultHashName;
    public static final String defaultTwitterKey;
    public static final String defaultTwitterSecret;
    public static final String defaultOAuthToken;
    public static final String defaultOAuthSecret;
    public static final String defaultCallbackUrl;
    public static final String defaultAuthUrl;
    public static final String defaultTokenUrl;
    public static final String defaultScopeName;
    public static final String defaultClientId;
    public static final String defaultClientSecret;
    public static final String defaultRedirectUrl;
    public static final String defaultLogoutUrl;
    public static final String defaultSessionTimeout;
    public static final String defaultIdleTimeout;
    public static final String defaultPollInterval;
    public static final String defaultRetryCount;
    public static final String defaultBufferSize;
    public static final String defaultBlockSize;
    public static final String defaultKeyLength;
    public static final String defaultIvLength;
    public static final String defaultKeyAlgorithm;
    public static final String defaultSignatureAlgorithm;
    public static final String defaultDigestAlgorithm;
    public static final String defaultRandomAlgorithm;
    public static final String defaultHostKeyName;
    public static final String defaultUserKeyName;
    public static final File defaultUsersFile;
    public static final File defaultGroupsFile;
    public static final File defaultAccountsFile;
    public static final FtpConfiguration ftpConfiguration;
    public static final SftpConfiguration sftpConfiguration;
    public static final AftpServiceConfiguration aftpServiceConfiguration;
    public static final List<DlpRule> dlpRules;
    public static final String defaultDlpPattern;
    /**
     * This and the next three fields hold the same array objects as KeyExchanges.ALL,
     * JceEncryptions.ALL, JceMacs.ALL and Compressions.ALL, not copies, so writes to an element
     * through either name are visible through both.
     */
    public static final ComponentKeyExchangeFactory.Entry[] keyExchangeEntries;
    public static final JceEncryptionFactory.Entry[] encryptionEntries;
    public static final JceMacFactory.Entry[] macEntries;
    public static final ComponentCompressionFactory.Entry[] compressionEntries;
    public static final DirectoryMonitorServiceConfiguration directoryMonitorConfiguration;
    public static final String defaultMonitorPath;
    /**
     * One shared EntryListCodec instance, exposed only through its DataCodec<EntryList> interface.
     */
    public static final DataCodec<EntryList> dataCodec;
    /**
     * Compile-time constant, inlined into readers like emptyString, so callers compiled against an
     * older value keep that older value until they are recompiled.
     */
    public static final int defaultMaxRows = 1000;
    public static final String defaultMaxResults;
    public static final String defaultServerHost;
    public static final ManagementWebServerConfiguration managementWebServerConfiguration;
    public static final File defaultWebFile;
    public static final File defaultServiceFile;
    public static final String defaultIndexPath;
    public static final String defaultSearchPath;
    public static final String defaultExportPath;
    public static final String defaultImportPath;
    public static final String defaultMailboxName;
    public static final String defaultMailboxPath;
    public static final String defaultRecipientName;
    public static final String defaultSubjectLine;
    /**
     * Five seconds. This one is a long while the next two are int, so arithmetic that mixes them
     * widens to long.
     */
    public static final long defaultTimeoutMillis = 5000L;
    /**
     * 300000 ms is five minutes. The FTP, SFTP and AFTP configurations below pass the literal
     * 300000L themselves rather than this field, so editing it does not change them.
     */
    public static final int defaultShortTimeoutMillis = 300000;
    /**
     * 600000 ms, ten minutes, twice defaultShortTimeoutMillis.
     */
    public static final int defaultLongTimeoutMillis = 600000;
    public static final WindowLayout mainWindowLayout;
    public static final File defaultPreferencesFile;
    public static final File defaultRecentFilesFile;
    public static final String defaultLookAndFeelName;
    /**
     * Built from stringTable[36] as the display name and stringTable[12] as the class name, the
     * two values the Swing LookAndFeelInfo constructor takes. Building the info object only stores
     * the strings; no look-and-feel class is loaded here.
     */
    public static final UIManager.LookAndFeelInfo defaultLookAndFeelInfo;
    /**
     * Four entries; the first is also the one handed to reportingFormatterConfig, so reordering
     * this array changes that setting.
     */
    public static final ThemeInfo[] defaultLanguageEntries;
    public static final Locale[] supportedLocales;
    public static final GuiSettings reportingFormatterConfig;
    public static final String defaultReportTemplate;
    public static final TableFormatter tableFormatter;
    public static final ChartFormatter chartFormatter;
    /**
     * Fifteen formatters sharing one chartFormatter and one tableFormatter. They cover the same
     * fifteen report kinds as metricsTypes but in a different order: index 1 here is the hourly
     * formatter while index 1 of metricsTypes is TopUsers, so the two arrays cannot be paired by
     * position.
     */
    public static final MetricsFormatter[] metricsFormatters;
    public static final Metrics[] metricsTypes;
    /**
     * Raw Class literals of the event types; entries are class objects only, and no event is
     * constructed here.
     */
    public static final Class[] eventClasses;
    /**
     * Five primitive class literals plus String. boolean.class and the other primitives are not
     * equal to their wrapper classes such as Boolean.class, so a lookup that holds a wrapper class
     * finds no match here.
     */
    public static final Class[] parameterTypes;
    /**
     * One instance of each action, created at class load and shared by every reader of this array
     * for as long as the class stays loaded.
     */
    public static final Action[] workflowActions;
    public static final String defaultFunctionPrefix;
    public static final String defaultFunctionSuffix;
    public static final String defaultFunctionName;
    /**
     * Unlike workflowActions, this holds Class objects rather than instances, so whoever uses an
     * entry must create the object itself.
     */
    public static final Class[] functionClasses;
    public static final String defaultSystemProperty;
    public static final TimeSpan defaultRandomKey;
    /**
     * Formatted once during class initialization from system properties, the processor count,
     * maximum heap, default locale and default charset; later changes to any of these are not
     * reflected.
     */
    public static final String systemInfoText;
    /**
     * The only non-final field. It starts at the Java default of false and any code may change it
     * at runtime; no statement in this class reads or writes it.
     */
    public static boolean debugEnabled;

    // encoded strings shared by the defaults below
    private static final String[] stringTable;

    static {
        // Runs once, under the JVM's class-initialization lock. If any statement throws, the JVM
        // reports ExceptionInInitializerError and later uses of the class fail with
        // NoClassDefFoundError. The string assignments from here to defaultLookAndFeelName are
        // independent of one another, so their order only matters for the few that statements
        // below read.
        defaultTrustedHost = decodeString(toXorChars(""));
        defaultSecretName = decodeString(toXorChars(""));
        defaultRootPath = decodeString(toXorChars(""));
        defaultLocaleTag = decodeString(toXorChars(""));
        defaultSshHost = decodeString(toXorChars(""));
        defaultSmtpUser = decodeString(toXorChars(""));
        defaultViewerPath = decodeString(toXorChars(""));
        defaultAuthUrl = decodeString(toXorChars(""));
        defaultHostKeyName = decodeString(toXorChars(""));
        defaultAdminPassword = decodeString(toXorChars(""));
        // Must stay ahead of defaultHeaders and serverLicense, which read it later in this block.
        licenseProductName = decodeString(toXorChars(""));
        defaultFunctionPrefix = decodeString(toXorChars(""));
        defaultRealm = decodeString(toXorChars(""));
        defaultUploadPath = decodeString(toXorChars(""));
        defaultMailPort = decodeString(toXorChars(""));
        defaultUserKeyName = decodeString(toXorChars(""));
        defaultScriptPath = decodeString(toXorChars(""));
        defaultHashName = decodeString(toXorChars(""));
        defaultTransferMode = decodeString(toXorChars(""));
        defaultLogPattern = decodeString(toXorChars(""));
        defaultSearchPath = decodeString(toXorChars(""));
        defaultReportTitle = decodeString(toXorChars(""));
        defaultIvLength = decodeString(toXorChars(""));
        // Read later by the WebApplicationConfiguration constructor, so it must be assigned first.
        defaultApplicationName = decodeString(toXorChars(""));
        defaultReportFooter = decodeString(toXorChars(""));
        defaultTwitterSecret = decodeString(toXorChars(""));
        defaultSearchTerm = decodeString(toXorChars(""));
        defaultMonitorPath = decodeString(toXorChars(""));
        defaultCipherName = decodeString(toXorChars(""));
        defaultBufferSize = decodeString(toXorChars(""));
        defaultServerHost = decodeString(toXorChars(""));
        defaultRegistrationUrl = decodeString(toXorChars(""));
        defaultHomeUrl = decodeString(toXorChars(""));
        defaultMacName = decodeString(toXorChars(""));
        defaultImportPath = decodeString(toXorChars(""));
        defaultSearchQuery = decodeString(toXorChars(""));
        defaultLogLevel = decodeString(toXorChars(""));
        defaultMailboxName = decodeString(toXorChars(""));
        defaultEmailPassword = decodeString(toXorChars(""));
        defaultTwitterKey = decodeString(toXorChars(""));
        defaultSessionTimeout = decodeString(toXorChars(""));
        // Read by the TableFormatter constructor further down; moving this line after that
        // statement would not compile.
        defaultReportTemplate = decodeString(toXorChars(""));
        defaultSystemProperty = decodeString(toXorChars(""));
        defaultFunctionName = decodeString(toXorChars(""));
        defaultRetryCount = decodeString(toXorChars(""));
        defaultKexName = decodeString(toXorChars(""));
        defaultClientId = decodeString(toXorChars(""));
        defaultFileEncoding = decodeString(toXorChars(""));
        defaultHostName = decodeString(toXorChars(""));
        defaultJmxHost = decodeString(toXorChars(""));
        defaultLogoutUrl = decodeString(toXorChars(""));
        defaultDlpPattern = decodeString(toXorChars(""));
        defaultKeyAlgorithm = decodeString(toXorChars(""));
        defaultMailboxPath = decodeString(toXorChars(""));
        defaultRandomAlgorithm = decodeString(toXorChars(""));
        defaultSslAlias = decodeString(toXorChars(""));
        defaultDomain = decodeString(toXorChars(""));
        defaultPassword = decodeString(toXorChars(""));
        defaultSchedulePath = decodeString(toXorChars(""));
        defaultExportPath = decodeString(toXorChars(""));
        defaultContextPath = decodeString(toXorChars(""));
        defaultRedirectUrl = decodeString(toXorChars(""));
        defaultMailRecipient = decodeString(toXorChars(""));
        defaultDigestAlgorithm = decodeString(toXorChars(""));
        defaultTrustStorePath = decodeString(toXorChars(""));
        defaultDownloadPath = decodeString(toXorChars(""));
        defaultMailSubject = decodeString(toXorChars(""));
        defaultUserName = decodeString(toXorChars(""));
        defaultClientSecret = decodeString(toXorChars(""));
        defaultCallbackUrl = decodeString(toXorChars(""));
        defaultDateFormat = decodeString(toXorChars(""));
        defaultMessageTemplate = decodeString(toXorChars(""));
        defaultAccessLog = decodeString(toXorChars(""));
        defaultTemplatePath = decodeString(toXorChars(""));
        defaultOAuthSecret = decodeString(toXorChars(""));
        defaultMailHost = decodeString(toXorChars(""));
        defaultLogPath = decodeString(toXorChars(""));
        defaultIdleTimeout = decodeString(toXorChars(""));
        defaultCompressionName = decodeString(toXorChars(""));
        defaultPassphrase = decodeString(toXorChars(""));
        defaultOAuthToken = decodeString(toXorChars(""));
        defaultDomainAlias = decodeString(toXorChars(""));
        defaultLicenseKey = decodeString(toXorChars(""));
        defaultReplicaPath = decodeString(toXorChars(""));
        defaultFunctionSuffix = decodeString(toXorChars(""));
        defaultQuotaName = decodeString(toXorChars(""));
        defaultScopeName = decodeString(toXorChars(""));
        defaultMailFrom = decodeString(toXorChars(""));
        defaultKeyFile = decodeString(toXorChars(""));
        defaultKeyStorePath = decodeString(toXorChars(""));
        defaultFailoverHost = decodeString(toXorChars(""));
        defaultArchiveName = decodeString(toXorChars(""));
        defaultMaxResults = decodeString(toXorChars(""));
        defaultKeyAlias = decodeString(toXorChars(""));
        defaultSubjectLine = decodeString(toXorChars(""));
        defaultSearchScope = decodeString(toXorChars(""));
        defaultAdminName = decodeString(toXorChars(""));
        defaultBackupPath = decodeString(toXorChars(""));
        defaultBlockSize = decodeString(toXorChars(""));
        defaultIndexPath = decodeString(toXorChars(""));
        defaultProxyHost = decodeString(toXorChars(""));
        defaultSyncPath = decodeString(toXorChars(""));
        defaultWebRoot = decodeString(toXorChars(""));
        defaultCertificateName = decodeString(toXorChars(""));
        defaultLoginUrl = decodeString(toXorChars(""));
        defaultPgpKeyPath = decodeString(toXorChars(""));
        defaultDropZonePath = decodeString(toXorChars(""));
        defaultSearchField = decodeString(toXorChars(""));
        productName = decodeString(toXorChars(""));
        defaultSignatureAlgorithm = decodeString(toXorChars(""));
        defaultSshKeyPath = decodeString(toXorChars(""));
        defaultPollInterval = decodeString(toXorChars(""));
        defaultNotifyAddress = decodeString(toXorChars(""));
        defaultQuotaPath = decodeString(toXorChars(""));
        defaultCharset = decodeString(toXorChars(""));
        defaultMonitorName = decodeString(toXorChars(""));
        defaultSessionToken = decodeString(toXorChars(""));
        defaultKeyLength = decodeString(toXorChars(""));
        defaultTimeZone = decodeString(toXorChars(""));
        defaultSessionName = decodeString(toXorChars(""));
        defaultEmailAccount = decodeString(toXorChars(""));
        defaultTempPath = decodeString(toXorChars(""));
        defaultRecipientName = decodeString(toXorChars(""));
        defaultTokenUrl = decodeString(toXorChars(""));
        defaultHelpUrl = decodeString(toXorChars(""));
        defaultWorkflowName = decodeString(toXorChars(""));
        defaultLookAndFeelName = decodeString(toXorChars(""));
        // Slots 0 to 70 are filled next and read by literal index below. Adding a slot means
        // raising this size, or the new assignment throws ArrayIndexOutOfBoundsException and class
        // initialization fails.
        stringTable = new String[71];
        // Slot contents feed objects built later by fixed index. Some slots have several readers:
        // slot 15 is passed five times to the web, JMX and management web configurations, and slot
        // 10 reaches the web application configuration, the window layout and the first theme
        // entry. Changing one slot therefore changes every object that reads it.
        stringTable[0] = decodeString(toXorChars(""));
        stringTable[1] = decodeString(toXorChars(""));
        stringTable[2] = decodeString(toXorChars(""));
        stringTable[3] = decodeString(toXorChars(""));
        stringTable[4] = decodeString(toXorChars(""));
        stringTable[5] = decodeString(toXorChars(""));
        stringTable[6] = decodeString(toXorChars(""));
        stringTable[7] = decodeString(toXorChars(""));
        stringTable[8] = decodeString(toXorChars(""));
        stringTable[9] = decodeString(toXorChars(""));
        stringTable[10] = decodeString(toXorChars(""));
        stringTable[11] = decodeString(toXorChars(""));
        stringTable[12] = decodeString(toXorChars(""));
        stringTable[13] = decodeString(toXorChars(""));
        stringTable[14] = decodeString(toXorChars(""));
        stringTable[15] = decodeString(toXorChars(""));
        stringTable[16] = decodeString(toXorChars(""));
        stringTable[17] = decodeString(toXorChars(""));
        stringTable[18] = decodeString(toXorChars(""));
        stringTable[19] = decodeString(toXorChars(""));
        stringTable[20] = decodeString(toXorChars(""));
        stringTable[21] = decodeString(toXorChars(""));
        stringTable[22] = decodeString(toXorChars(""));
        stringTable[23] = decodeString(toXorChars(""));
        stringTable[24] = decodeString(toXorChars(""));
        stringTable[25] = decodeString(toXorChars(""));
        stringTable[26] = decodeString(toXorChars(""));
        stringTable[27] = decodeString(toXorChars(""));
        stringTable[28] = decodeString(toXorChars(""));
        stringTable[29] = decodeString(toXorChars(""));
        stringTable[30] = decodeString(toXorChars(""));
        stringTable[31] = decodeString(toXorChars(""));
        stringTable[32] = decodeString(toXorChars(""));
        stringTable[33] = decodeString(toXorChars(""));
        stringTable[34] = decodeString(toXorChars(""));
        stringTable[35] = decodeString(toXorChars(""));
        stringTable[36] = decodeString(toXorChars(""));
        stringTable[37] = decodeString(toXorChars(""));
        stringTable[38] = decodeString(toXorChars(""));
        stringTable[39] = decodeString(toXorChars(""));
        stringTable[40] = decodeString(toXorChars(""));
        stringTable[41] = decodeString(toXorChars(""));
        stringTable[42] = decodeString(toXorChars(""));
        stringTable[43] = decodeString(toXorChars(""));
        stringTable[44] = decodeString(toXorChars(""));
        stringTable[45] = decodeString(toXorChars(""));
        stringTable[46] = decodeString(toXorChars(""));
        stringTable[47] = decodeString(toXorChars(""));
        stringTable[48] = decodeString(toXorChars(""));
        stringTable[49] = decodeString(toXorChars(""));
        stringTable[50] = decodeString(toXorChars(""));
        stringTable[51] = decodeString(toXorChars(""));
        stringTable[52] = decodeString(toXorChars(""));
        stringTable[53] = decodeString(toXorChars(""));
        stringTable[54] = decodeString(toXorChars(""));
        stringTable[55] = decodeString(toXorChars(""));
        stringTable[56] = decodeString(toXorChars(""));
        stringTable[57] = decodeString(toXorChars(""));
        stringTable[58] = decodeString(toXorChars(""));
        stringTable[59] = decodeString(toXorChars(""));
        stringTable[60] = decodeString(toXorChars(""));
        stringTable[61] = decodeString(toXorChars(""));
        stringTable[62] = decodeString(toXorChars(""));
        stringTable[63] = decodeString(toXorChars(""));
        stringTable[64] = decodeString(toXorChars(""));
        stringTable[65] = decodeString(toXorChars(""));
        stringTable[66] = decodeString(toXorChars(""));
        stringTable[67] = decodeString(toXorChars(""));
        stringTable[68] = decodeString(toXorChars(""));
        stringTable[69] = decodeString(toXorChars(""));
        stringTable[70] = decodeString(toXorChars(""));
        // Taken from SSLContextTools when the class loads, so the result depends on the runtime in
        // use at that moment. The configurations below each get a clone, so a later edit to this
        // array does not reach them.
        enabledProtocols = SSLContextTools.enabledProtocols();
        // Cloned into the FTP and AFTP configurations below in the same way as enabledProtocols.
        supportedCipherSuites = SSLContextTools.supportedCipherSuites();
        // Two entries: the license product name, then one more masked value.
        defaultHeaders = new String[]{licenseProductName, decodeString(toXorChars(""))};
        // stringTable[35] is also the key of protocolEntries[0], and the last two arguments are
        // passed as null.
        serverLicense = new ServerLicense(licenseProductName, stringTable[26], stringTable[35], null, null);
        // A local array used only to build protocolHandlers; each element is a key paired with a
        // fresh registry object.
        KeyValue[] protocolEntries = new KeyValue[6];
        protocolEntries[0] = KeyValue.of(stringTable[35], new SubsystemRegistry());
        protocolEntries[1] = KeyValue.of(decodeString(toXorChars("")), new BasicSubsystemRegistry());
        protocolEntries[2] = KeyValue.of(stringTable[33], new BasicSubsystemRegistry());
        protocolEntries[3] = KeyValue.of(decodeString(toXorChars("")), new SubsystemRegistry2());
        protocolEntries[4] = KeyValue.of(decodeString(toXorChars("")), new ExtendedSubsystemRegistry());
        protocolEntries[5] = KeyValue.of(stringTable[62], new ExtendedSubsystemRegistry());
        // Keys 0, 2 and 5 come from stringTable slots shared with the license and the service
        // descriptors; keys 1, 3 and 4 are masked literals used only here.
        protocolHandlers = Lists.toMap(protocolEntries);
        // Both descriptors share stringTable[14] as their second argument; only the first passes a
        // third argument, stringTable[70].
        serviceDescriptors = new SubsystemDescriptor[]{
                new SubsystemDescriptor(stringTable[33], stringTable[14], stringTable[70]),
                new SubsystemDescriptor(stringTable[62], stringTable[14])};
        // A new SubsystemRegistry, distinct from the one stored under protocolEntries[0].
        defaultServiceHandler = new SubsystemRegistry();
        // Null first argument followed by four false flags.
        searchingServiceConfiguration = new SearchingServiceConfiguration(null, false, false, false, false);
        emptyKeyBytes = new byte[]{};
        emptyIvBytes = new byte[]{};
        // Literal "" values and 10 go straight to the constructor without going through
        // decodeString.
        documentViewerConfiguration = new DocumentViewerConfiguration("", "", "", 10, false);
        // Creating a java.io.File only records the path and does not touch the disk. A relative
        // path resolves against the working directory at the time it is used.
        defaultDataFile = new File(stringTable[5]);
        // Two IP access rules that share stringTable[55] as their second argument and pass true,
        // followed by 10000L, 3, 60000L and 0L. The arguments are positional, so swapping two of
        // the long literals would still compile.
        managementAccessConfiguration = new ManagementAccessServiceConfiguration(new IPAccessRule[]{new IPAccessRule(stringTable[54], stringTable[55], true), new IPAccessRule(stringTable[53], stringTable[55], true)}, 10000L, 3, 60000L, 0L);
        emptyCertBytes = new byte[]{};
        emptyPrivateKeyBytes = new byte[]{};
        // Twenty positional arguments, many of them the same type (eight emptyString values in a
        // row, several booleans). A parameter reorder in the constructor would still compile
        // against this call, so check it against the constructor when either one changes.
        emailServiceConfiguration = new EmailServiceConfiguration(emptyString, 25, emptyString, emptyString, emptyString, emptyString, emptyString, emptyString, emptyString, emptyString, false, false, 1, new LinkExpiresRange(5, 90, 5), 5, false, false, Collections.emptyList(), null, false);
        // A single shared Properties object; anything a caller adds or changes is seen by every
        // other reader.
        defaultProperties = new Properties();
        // Properties.setProperty rejects null keys and values. decodeString returns the result of
        // String.intern and cannot produce null, so these calls do not throw for that reason. If
        // two calls use the same key, the later value replaces the earlier one.
        defaultProperties.setProperty(decodeString(toXorChars("")), "");
        defaultProperties.setProperty(decodeString(toXorChars("")), "");
        // From here on both key and value are masked strings; the two calls above use a literal ""
        // as the value.
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        defaultProperties.setProperty(decodeString(toXorChars("")), decodeString(toXorChars("")));
        emptyBytesOne = new byte[]{};
        emptyBytesTwo = new byte[]{};
        emptyBytesThree = new byte[]{};
        emptyBytesFour = new byte[]{};
        // Like the other File fields, this only holds a path built from a table slot; existence is
        // not checked here.
        defaultConfigFile = new File(stringTable[52]);
        // stringTable[15] is passed twice, before each of the two integer arguments 80 and 443,
        // and the protocol list is a clone so this configuration owns its own array. The trailing
        // run of booleans and numbers is positional in the same way as the email configuration.
        webConfiguration = new WebConfiguration(false, stringTable[15], 80, false, stringTable[15], 443, stringTable[38], null, 
                enabledProtocols.clone(), true, false, true, false, "", false, "", true, 3, 1, true, 1800000L, false);
        // Built with its no-argument constructor, so its defaults come from that class.
        as2ServiceConfiguration = new AS2ServiceConfiguration();
        selfRegistrationDescriptor = new SelfRegistrationServiceDescriptor(false, false, false);
        // The last argument, stringTable[10], is the same slot used by mainWindowLayout and the
        // first theme entry.
        webApplicationConfiguration = new WebApplicationConfiguration(stringTable[67], new File(stringTable[1]), stringTable[41], defaultApplicationName, stringTable[10]);
        defaultLicenseFile = new File(stringTable[0]);
        // Reuses stringTable[15] as its host string, then two consecutive integer literals.
        jmxServiceConfiguration = new JmxServiceConfiguration(true, stringTable[15], 30050, 30051);
        emptyBytesFive = new byte[]{};
        emptyBytesSix = new byte[]{};
        // Pairs a manager configuration (stringTable[60], 10880, 10000L, two empty strings) with
        // IPSubstitutor.NullSubstitutor and two false flags.
        failoverServiceConfiguration = new FailoverServiceConfiguration(new ManagerConfiguration(stringTable[60], 10880, 10000L, emptyString, emptyString), new IPSubstitutor.NullSubstitutor(), false, false);
        defaultStatusFile = new File(stringTable[61]);
        emptyBytesSeven = new byte[]{};
        emptyBytesEight = new byte[]{};
        // This and the next two File fields are built from separate table slots, 47, 50 and 8.
        defaultUsersFile = new File(stringTable[47]);
        defaultGroupsFile = new File(stringTable[50]);
        defaultAccountsFile = new File(stringTable[8]);
        // Takes fresh clones of both supportedCipherSuites and enabledProtocols, uses ASCII as the
        // representation type and passes stringTable[9] twice. The 300000L and 60000L values are
        // literals, independent of defaultShortTimeoutMillis.
        ftpConfiguration = new FtpConfiguration(emptyString, emptyString, null, true, true, false, false, 300000L, 60000L, true, true, supportedCipherSuites.clone(), enabledProtocols.clone(), null, null, false, FtpConfiguration.RepresentationType.ASCII, stringTable[9], stringTable[9]);
        // Builds four new String arrays inline, with one, two, two and one elements taken from
        // table slots, so no other object shares them.
        sftpConfiguration = new SftpConfiguration(emptyString, stringTable[30], emptyString, new String[]{stringTable[16]}, new String[]{stringTable[46], stringTable[40]}, new String[]{stringTable[31], stringTable[4]}, new String[]{stringTable[13]}, 300000L, null, null, false);
        // Its own clones of the cipher suite and protocol arrays, plus the same 300000L and 60000L
        // literals used by the FTP configuration.
        aftpServiceConfiguration = new AftpServiceConfiguration(300000L, 60000L, 10, supportedCipherSuites.clone(), enabledProtocols.clone(), false);
        // Nine rules, each with FILE_CONTENTS scope and three table slots as its other arguments;
        // the slots are spread across the table rather than contiguous, so check every index when
        // editing a rule.
        dlpRules = Lists.newList(new DlpRule[]{
                new DlpRule(stringTable[11], stringTable[28], DlpRule.Scope.FILE_CONTENTS, stringTable[42]),
                new DlpRule(stringTable[58], stringTable[57], DlpRule.Scope.FILE_CONTENTS, stringTable[43]),
                new DlpRule(stringTable[68], stringTable[48], DlpRule.Scope.FILE_CONTENTS, stringTable[45]),
                new DlpRule(stringTable[22], stringTable[63], DlpRule.Scope.FILE_CONTENTS, stringTable[64]),
                new DlpRule(stringTable[29], stringTable[56], DlpRule.Scope.FILE_CONTENTS, stringTable[20]),
                new DlpRule(stringTable[44], stringTable[65], DlpRule.Scope.FILE_CONTENTS, stringTable[34]),
                new DlpRule(stringTable[59], stringTable[2], DlpRule.Scope.FILE_CONTENTS, stringTable[27]),
                new DlpRule(stringTable[69], stringTable[7], DlpRule.Scope.FILE_CONTENTS, stringTable[23]),
                new DlpRule(stringTable[49], stringTable[3], DlpRule.Scope.FILE_CONTENTS, stringTable[37])});
        // Plain reference assignments: no array is copied here.
        keyExchangeEntries = KeyExchanges.ALL;
        encryptionEntries = JceEncryptions.ALL;
        macEntries = JceMacs.ALL;
        compressionEntries = Compressions.ALL;
        // A single integer argument, 10.
        directoryMonitorConfiguration = new DirectoryMonitorServiceConfiguration(10);
        // Assigned to the DataCodec<EntryList> field, so callers see only that interface.
        dataCodec = new EntryListCodec();
        // Host stringTable[15] twice with 11880 and 11443, a clone of the protocol list, and a
        // last argument computed at class load by converting TimeSpan.of(30L) to milliseconds.
        managementWebServerConfiguration = new ManagementWebServerConfiguration(stringTable[15], 11880, false, stringTable[15], 11443, false, emptyString, null, 
                enabledProtocols.clone(), false, false, TimeSpan.of(30L).toMillis());
        defaultWebFile = new File(stringTable[66]);
        defaultServiceFile = new File(stringTable[32]);
        // Shares stringTable[10] with the web application configuration and the first theme entry.
        mainWindowLayout = new WindowLayout(stringTable[10], true, true);
        defaultPreferencesFile = new File(stringTable[6]);
        defaultRecentFilesFile = new File(stringTable[25]);
        defaultLookAndFeelInfo = new UIManager.LookAndFeelInfo(stringTable[36], stringTable[12]);
        // Four theme entries, each built from a pair of table slots.
        defaultLanguageEntries = new ThemeInfo[]{
                new ThemeInfo(stringTable[10], stringTable[39]),
                new ThemeInfo(stringTable[18], stringTable[19]),
                new ThemeInfo(stringTable[51], stringTable[24]),
                new ThemeInfo(stringTable[17], stringTable[21])};
        // A single locale. reportingFormatterConfig reads index 0, so emptying this array would
        // make class initialization throw.
        supportedLocales = new Locale[]{Locale.ENGLISH};
        // Reads index 0 of both defaultLanguageEntries and supportedLocales, which are assigned
        // just above; both arrays must stay non-empty and must stay assigned before this line.
        reportingFormatterConfig = new GuiSettings(null, defaultLanguageEntries[0], supportedLocales[0]);
        // Null first argument plus defaultReportTemplate, which was assigned near the start of the
        // block.
        tableFormatter = new TableFormatter(null, defaultReportTemplate);
        // PNG images with a true flag; stored through the ChartFormatter type so every metrics
        // formatter below receives the same object.
        chartFormatter = new BarChartFormatter(AbstractChartFormatter.ImageType.PNG, true);
        // Each formatter takes the same chart and table formatter instances built above, so any
        // state those two objects hold is shared by all fifteen.
        metricsFormatters = new MetricsFormatter[]{
                new GeneralStatisticsFormatter(chartFormatter, tableFormatter), new HourlyStatisticsFormatter(chartFormatter, tableFormatter),
                new DailyStatisticsFormatter(chartFormatter, tableFormatter), new MonthlyStatisticsFormatter(chartFormatter, tableFormatter),
                new TopUsersFormatter(chartFormatter, tableFormatter), new TopHostsFormatter(chartFormatter, tableFormatter),
                new TopUploadsFormatter(chartFormatter, tableFormatter), new TopExternalUploadsFormatter(chartFormatter, tableFormatter),
                new TopDownloadsFormatter(chartFormatter, tableFormatter), new TopExternalDownloadsFormatter(chartFormatter, tableFormatter),
                new TopAttachmentsSentFormatter(chartFormatter, tableFormatter), new TopAttachmentsReceivedFormatter(chartFormatter, tableFormatter),
                new TopErrorsFormatter(chartFormatter, tableFormatter), new LastUserLogonFormatter(chartFormatter, tableFormatter),
                new UserDetailFormatter(chartFormatter, tableFormatter)};
        // One fresh instance per report kind, in an order different from metricsFormatters.
        metricsTypes = new Metrics[]{
                new GeneralStatistics(), new TopUsers(), new TopHosts(), new TopErrors(), new TopUploads(), new TopExternalUploads(), new TopDownloads(), new TopExternalDownloads(), new TopAttachmentsSent(), new TopAttachmentsReceived(),
                new HourlyStatistics(), new DailyStatistics(), new MonthlyStatistics(), new LastUserLogon(), new UserDetail()};
        // Only class literals are stored, so each listed event type must be present at compile
        // time but none is instantiated here.
        eventClasses = new Class[]{
                AccountDeletedEvent.class, AccountDisabledEvent.class, AccountUpdatedEvent.class, AdministratorLoginEvent.class,
                AdministratorAddedEvent.class, AdministratorChangedEvent.class, AdministratorDeletedEvent.class, AS2ReceiptReceivedEvent.class,
                AS2ReceiptSentEvent.class, CommandReceivedEvent.class, ConnectionRejectedEvent.class, CurrentTimeEvent.class,
                DataConnectionErrorEvent.class, DirectoryChangeEvent.class, DirectoryCreateEvent.class, DirectoryDeleteEvent.class,
                DirectoryMonitorDeletedEvent.class, DirectoryMonitorFileAddedEvent.class, DirectoryMonitorFileAgedEvent.class, DirectoryMonitorFileChangedEvent.class,
                DirectoryMonitorFileDeletedEvent.class, DirectoryMonitorUpdatedEvent.class, DirectoryMonitorQuotaExceededEvent.class, DlpRuleMatchedEvent.class,
                DomainStartedEvent.class, DomainStoppedEvent.class, DropZoneDeletedEvent.class, DropZoneUpdatedEvent.class,
                EmailFileRetrievedEvent.class, EmailFileSentEvent.class, ExternalFileDownloadEvent.class, ExternalFileUploadEvent.class,
                FailoverSynchronizationEvent.class, FileDeleteEvent.class, FileDownloadEvent.class, FileDownloadAbortedEvent.class,
                FileDownloadStartedEvent.class, FileDownloadQuotaExceededEvent.class, FileRenameEvent.class, FileUploadEvent.class,
                FileUploadAbortedEvent.class, FileUploadStartedEvent.class, FileUploadQuotaExceededEvent.class, FileTransferQuotaExceededEvent.class,
                GroupDeletedEvent.class, GroupUpdatedEvent.class, IPAccessRulesUpdatedEvent.class, IPBlockedEvent.class,
                LogRotatedEvent.class, LogUpdatedEvent.class, LogSearchCompletedEvent.class, ReplySentEvent.class,
                ReportCompletedEvent.class, ReverseProxyDeletedEvent.class, ReverseProxyUpdatedEvent.class, ServiceStartEvent.class,
                ServiceStopEvent.class, TagChangedEvent.class, TriggerErrorEvent.class, UserConnectEvent.class,
                UserDisconnectEvent.class, UserLoginEvent.class, UserLogoutEvent.class, UserPasswordChangedEvent.class,
                UserRegisteredEvent.class};
        // Primitive class literals, which are never null and load no classes.
        parameterTypes = new Class[]{
                boolean.class, byte.class, short.class, int.class, long.class, String.class};
        // Calls each action's no-argument constructor during class initialization; if any of those
        // constructors throws, the whole class fails to initialize.
        workflowActions = new Action[]{
                new AdHocEmailFileTransferAction(), new AftpCreateDirectoryAction(), new AftpDeleteDirectoryAction(), new AftpDeleteFileAction(),
                new AftpDirUploadAction(), new AftpDirDownloadAction(), new AftpFileDownloadAction(), new AftpFileUploadAction(),
                new AftpRegexFileDownloadAction(), new AftpRegexFileUploadAction(), new AftpRenameFileAction(), new AppendFileAction(),
                new CheckEmailAction(), new ConvertFileAction(), new CopyDirectoryAction(), new CopyFileAction(),
                new CopyRegexFileAction(), new CreateDirectoryAction(), new DeleteAccountsAction(), new DeleteDirectoryAction(),
                new DeleteFileAction(), new DeleteFilesAction(), new DirectoryDownloadSynchronizationAction(), new DirectoryUploadSynchronizationAction(),
                new DisableAccountAction(), new DisableInactiveAccountsAction(), new FileTransferScriptAction(), new FtpCreateDirectoryAction(),
                new FtpDeleteDirectoryAction(), new FtpDeleteFileAction(), new FtpDirDownloadAction(), new FtpDirUploadAction(),
                new FtpFileDownloadAction(), new FtpFileUploadAction(), new FtpRegexFileDownloadAction(), new FtpRegexFileUploadAction(),
                new FtpRenameFileAction(), new FtpsCreateDirectoryAction(), new FtpsDeleteDirectoryAction(), new FtpsDeleteFileAction(),
                new FtpsDirDownloadAction(), new FtpsDirUploadAction(), new FtpsFileDownloadAction(), new FtpsFileUploadAction(),
                new FtpsRegexFileDownloadAction(), new FtpsRegexFileUploadAction(), new FtpsRenameFileAction(), new GunzipFileAction(),
                new GzipFileAction(), new HttpRequestAction(), new JudoScriptAction(), new MoveDirectoryAction(),
                new MoveFileAction(), new MoveRegexFileAction(), new PGPDecryptFileAction(), new PGPEncryptFileAction(),
                new RenameDirectoryAction(), new RenameFileAction(), new RunDirectoryMonitorAction(), new RunProcessAction(),
                new RunReportAction(), new ScpFileDownloadAction(), new ScpFileUploadAction(), new SendEmailAction(),
                new SftpCreateDirectoryAction(), new SftpDeleteDirectoryAction(), new SftpDeleteFileAction(), new SftpDirDownloadAction(),
                new SftpDirUploadAction(), new SftpFileDownloadAction(), new SftpFileUploadAction(), new SftpRegexFileDownloadAction(),
                new SftpRegexFileUploadAction(), new SftpRenameFileAction(), new SleepAction(), new SqlQueryAction(),
                new SqlQueryDumpAction(), new SystemConfigurationBackupAction(), new SystemOutAction(), new TarDirectoryAction(),
                new TradingPartnerCreateDirectoryAction(), new TradingPartnerDeleteDirectoryAction(), new TradingPartnerDeleteFileAction(), new TradingPartnerDirectoryDownloadAction(), 
                new TradingPartnerDirectoryDownloadSynchronizationAction(), new TradingPartnerDirectoryUploadAction(), new TradingPartnerDirectoryUploadSynchronizationAction(),
                new TradingPartnerFileDownloadAction(),
                new TradingPartnerFileUploadAction(), new TradingPartnerRegexFileDownloadAction(), new TradingPartnerRegexFileUploadAction(),
                new TradingPartnerRenameFileAction(), new TwitterDirectMessageAction(), new TwitterUpdateAction(), new UnzipFileAction(),
                new ZipDirectoryAction(), new ZipFileAction(), new ZipRegexFileAction()};
        // Class objects only; no function is constructed at this point.
        functionClasses = new Class[]{
                FormatFunction.class, SubstringFunction.class, LengthFunction.class, ReplaceAllFunction.class, ReplaceFirstFunction.class, ToLowerCaseFunction.class,
                ToUpperCaseFunction.class, ConcatFunction.class,
                IndexOfFunction.class, IsUserMemberOfGroup.class, LastIndexOfFunction.class, TrimFunction.class,
                AddFunction.class, SubtractFunction.class, DivideFunction.class, MultiplyFunction.class,
                ModulusFunction.class, GetServerVersionFunction.class, GetUserGroupFunction.class, GetUserInfoFunction.class,
                GetUserRootDirectoryFunction.class, GetUserRootDirectoryExpandedFunction.class, GetGlobalVariableFunction.class, GetFileCountMatchingRegexFunction.class,
                GetFileExistsFunction.class, GetFileSizeFunction.class, GetPathSeparatorFunction.class, TimeFormatFunction.class,
                SizeFormatFunction.class};
        // Registration is a side effect on Codecs that happens only when this class initializes,
        // so code that needs these codecs must make sure ServerDefaults has been initialized
        // first, for example by reading one of its non-constant fields.
        Codecs.register(PortRange.class, new PortRange.Delegate());
        Codecs.register(Account.class, new AccountCodec());
        Codecs.register(Group.class, new GroupCodec());
        // A new EnumCodec is created for each registered enum type instead of sharing one
        // instance.
        Codecs.register(AftpServiceDescriptor.TransportType.class, new EnumCodec());
        Codecs.register(AftpReverseProxyDescriptor.TransportType.class, new EnumCodec());
        Codecs.register(AftpReverseProxyDescriptor.SecurityMode.class, new EnumCodec());
        // getClass on an enum constant returns that constant's own class, which differs from
        // SecurityMode.class only when the constant has a class body. Registering these three as
        // well covers a lookup keyed by a value's runtime class.
        Codecs.register(AftpReverseProxyDescriptor.SecurityMode.NO_PROTECTION.getClass(), new EnumCodec());
        Codecs.register(AftpReverseProxyDescriptor.SecurityMode.FULL_TIME_PROTECTED.getClass(), new EnumCodec());
        Codecs.register(AftpReverseProxyDescriptor.SecurityMode.AUTHENTICATION_PROTECTED.getClass(), new EnumCodec());
        Codecs.register(DlpRule.Scope.class, new EnumCodec());
        Codecs.register(DataLossPrevention.Access.class, new EnumCodec());
        Codecs.register(ErrorCode.class, new EnumCodec());
        Codecs.register(CloseSessionSelector.class, new EnumCodec());
        Codecs.register(ReceiptType.class, new EnumCodec());
        Codecs.register(MessageStatus.class, new EnumCodec());
        Codecs.register(AS2MessageInfo.Type.class, new EnumCodec());
        Codecs.register(EncryptionStatus.class, new EnumCodec());
        Codecs.register(SignatureStatus.class, new EnumCodec());
        Codecs.register(FtpConfiguration.RepresentationType.class, new EnumCodec());
        Codecs.register(IgnoredDomainState.class, new EnumCodec());
        defaultRandomKey = TimeSpan.of(1L);
        // The format string is kept only in this local variable and is not stored in any field.
        String infoFormat = decodeString(toXorChars(""));
        // Twelve arguments. A format that needs more arguments than this makes String.format
        // throw, which would fail the whole class initialization; extra unused arguments are
        // ignored.
        Object[] infoArguments = new Object[12];
        // getProperty returns null when a property is absent, and the %s conversion prints such a
        // null as the text "null" instead of throwing.
        infoArguments[0] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[1] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[2] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[3] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[4] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[5] = System.getProperties().getProperty(decodeString(toXorChars("")));
        infoArguments[6] = System.getProperties().getProperty(decodeString(toXorChars("")));
        // Autoboxed to Integer so it fits the Object array.
        infoArguments[7] = Runtime.getRuntime().availableProcessors();
        // Runtime.maxMemory gives the heap limit in bytes, which ByteSizes.format turns into
        // readable text.
        infoArguments[8] = ByteSizes.format(Runtime.getRuntime().maxMemory());
        infoArguments[9] = System.getProperties().getProperty(decodeString(toXorChars("")));
        // Stored as Locale and Charset objects; the format turns them into text when it runs.
        infoArguments[10] = Locale.getDefault();
        infoArguments[11] = Charset.defaultCharset();
        // String.format without an explicit locale uses the default format locale, so any numeric
        // conversions in the format string can render differently from one machine to another.
        systemInfoText = String.format(infoFormat, infoArguments);
    }

    /**
     * Private, so the class cannot be instantiated; all of its members are static.
     */
    private ServerDefaults() {
    }

    // single-character strings get an extra mask on their only character
    private static char[] toXorChars(String info) {
        // toCharArray returns a new array, so the masking here and in decodeString changes only
        // this copy, never the literal.
        char[] charArray = info.toCharArray();
        // Only an array of exactly length one gets the extra mask. Length zero and lengths above
        // one pass through unchanged.
        if (charArray.length == 1) {
            // Combined with decodeString's key of 62 at index 0, a single character ends up XORed
            // with 62 ^ 15 = 49 in total.
            charArray[0] ^= 0xf;
        }
        // Returns the same array it masked; decodeString then modifies this array again in place.
        return charArray;
    }

    // unmasks each character with a five-value repeating key
    private static String decodeString(char[] chars) {
        // Every position is XORed in place. Because XOR undoes itself, running the same keys over
        // the output again restores the input.
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position modulo 5. For a seven-character array the keys
            // are 62, 114, 40, 9, 15, then 62 and 114 again; index 12 gives 12 % 5 = 2 and so key
            // 40.
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 15;
                    break;
            }
            // XOR of a char and an int produces an int, so the cast is required. Every key is
            // below 128, so only the low seven bits of a character can change.
            chars[index] = (char) (chars[index] ^ key);
        }
        // new String copies the array, so later edits to chars do not affect the result. intern
        // returns the pooled instance, so equal decoded values share one String object.
        return new String(chars).intern();
    }
}
