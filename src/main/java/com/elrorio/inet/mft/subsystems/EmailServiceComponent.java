/*
 * Sends mail over SMTP for the email service API and for registry events. It builds
 * password-reset, link, dated and ad hoc transfer messages and fills a missing sender or reply-to
 * from a configuration. It then secures each message with PGP keys from a keystore queried through
 * the registry, and connects, optionally logs in and sends. On start, the configuration and
 * properties are read from data files, falling back to the supplied defaults, and kept in volatile
 * fields that updateConfiguration replaces and publishes. Listeners are registered only after both
 * are loaded and are unregistered on stop. A domain-created event subscribes this component to the
 * new domain's email events.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.email.HtmlEmailMessage;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.AdHocTransferDetails;
import com.elrorio.inet.mft.SendEmailListener;
import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.InvalidConnectionException;
import com.elrorio.inet.mft.InvalidCredentialsException;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.WebServiceAddressQuery;
import com.elrorio.inet.mft.SendEmailEvent;
import com.elrorio.inet.mft.EmailMessageEvent;
import com.elrorio.inet.mft.EmailMessageListener;
import com.elrorio.inet.mft.events.DomainCreatedEvent;
import com.elrorio.inet.mft.events.EmailServiceConfigurationChangedEvent;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.workflow.actions.SendEmailAction;
import com.elrorio.inet.smtp.Smtp;
import com.elrorio.inet.smtp.SmtpAuthException;
import com.elrorio.pgp.PgpKeystore;
import com.elrorio.util.AbstractService;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;
import com.elrorio.util.PropertyResolver;
import com.elrorio.util.ServiceException;
import com.elrorio.util.TextUtil;
import com.elrorio.util.io.DataFile;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EmailServiceComponent extends AbstractService<EventRegistry> implements EmailServiceApi, DomainCreatedEvent.Handler, EmailMessageListener, SendEmailListener {
    /**
     * The two data files are read on start and written by updateConfiguration; the defaults stand
     * in whenever a file may not be read or reading it throws.
     */
    private final DataFile<EmailServiceConfiguration> configurationFile;
    private final EmailServiceConfiguration defaultConfiguration;
    private final DataFile<Properties> propertiesFile;
    private final Properties defaultProperties;
    private final MessageBuilder messageBuilder;
    private final Logger logger;
    /**
     * Both fields stay null until actualStart loads them, so sending or reading configuration
     * needs the service to be started first; volatile lets a swap in updateConfiguration reach
     * other threads.
     */
    private volatile EmailServiceConfiguration configuration;
    private volatile Properties properties;

    /**
     * The four file and default arguments are null-checked; the context is used only to create the
     * message builder.
     */
    public EmailServiceComponent(DataFile<EmailServiceConfiguration> configurationFile, EmailServiceConfiguration defaultConfiguration, DataFile<Properties> propertiesFile,
                                 Properties defaultProperties, ServiceContext context) {
        Guard.notNull(configurationFile);
        this.configurationFile = configurationFile;
        Guard.notNull(defaultConfiguration);
        this.defaultConfiguration = defaultConfiguration;
        Guard.notNull(propertiesFile);
        this.propertiesFile = propertiesFile;
        Guard.notNull(defaultProperties);
        this.defaultProperties = defaultProperties;
        this.messageBuilder = new MessageBuilder(context);
        this.logger = Logger.getLogger(labels[14]);
        this.logConstruction();
    }

    @Override
    public EmailServiceConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public void updateConfiguration(EmailServiceConfiguration newConfiguration, Properties newProperties) throws Exception {
        this.configurationFile.write(newConfiguration);
        this.propertiesFile.write(newProperties);
        this.configuration = newConfiguration;
        this.properties = this.mergeDefaults(this.defaultProperties, newProperties);
        // Published after both fields are set, so listeners receive the merged properties.
        this.registry.publish(new EmailServiceConfigurationChangedEvent(this.configuration, this.properties));
    }

    @Override
    public Properties getProperties() {
        return this.properties;
    }

    @Override
    public void sendEmail(String recipientEmail, String productName, URI webServiceUri, String passwordPath) throws MailException {
        boolean flag = SmtpConnectionType.flag;
        try {
            this.checkEnabled();
            PropertyResolver resolver = new PropertyResolver(this.properties);
            URI resetUri = new URI(
                    webServiceUri.getScheme(), null, resolver.getString(labels[1], webServiceUri.getHost()),
                    resolver.getInteger(labels[2], webServiceUri.getPort()), labels[4], labels[6] + passwordPath, null);
            Map<String, Object> map = new HashMap<>();
            map.put(labels[8], productName);
            map.put(labels[7], resetUri.toASCIIString());
            // The same link string is stored under a second key, so the reset message can
            // reference it under either name.
            map.put(labels[5], resetUri.toASCIIString());
            EmailMessage message = this.applyDefaults(this.messageBuilder.createResetMessage(recipientEmail, map, this.properties), this.configuration);
            this.deliver(message, this.configuration);
        } catch (Exception ex) {
            throw new MailException(ex);
        }
        if (flag) {
            Guard.flag = !Guard.flag;
        }
    }

    @Override
    public void sendLinkEmail(String recipientEmail, String productName, URI webServiceUri, String tokenPath) throws MailException {
        try {
            this.checkEnabled();
            PropertyResolver resolver = new PropertyResolver(this.properties);
            URI resetUri = new URI(
                    webServiceUri.getScheme(), null, resolver.getString(labels[1], webServiceUri.getHost()),
                    resolver.getInteger(labels[2], webServiceUri.getPort()), labels[12], labels[6] + tokenPath, null);
            Map<String, Object> map = new HashMap<>();
            map.put(labels[8], productName);
            map.put(labels[7], resetUri.toASCIIString());
            EmailMessage message = this.applyDefaults(this.messageBuilder.createLinkMessage(recipientEmail, map, this.properties), this.configuration);
            this.deliver(message, this.configuration);
        } catch (Exception ex) {
            throw new MailException(ex);
        }
    }

    /**
     * The content is stored under the same key that the other builders use for the product name,
     * and the Date object goes into the map unformatted.
     */
    public void sendEmailWithDate(String subject, String content, Date date) throws MailException {
        try {
            this.checkEnabled();
            Map<String, Object> map = new HashMap<>();
            map.put(labels[8], content);
            map.put(labels[17], date);
            EmailMessage message = this.applyDefaults(this.messageBuilder.createDatedMessage(subject, map, this.properties), this.configuration);
            this.deliver(message, this.configuration);
        } catch (Exception ex) {
            throw new MailException(ex);
        }
    }

    @Override
    public EmailMessage buildAdHocMessage(AdHocTransferAdvice advice, AdHocTransferDetails adHocDetails) throws MailException {
        boolean flag = SmtpConnectionType.flag;
        EmailMessage message;
        try {
            WebServiceAddressQuery query = new WebServiceAddressQuery(adHocDetails.isSecure());
            // The secure flag from the details selects which web service address the registry
            // returns.
            URI defaultWebserviceUri = this.registry.process(query).getUri();
            PropertyResolver resolver = new PropertyResolver(this.properties);
            String host = resolver.getString(labels[1], TextUtil.hasText(adHocDetails.getServerName()) ? adHocDetails.getServerName() : defaultWebserviceUri.getHost());
            int port = resolver.getInteger(labels[2], adHocDetails.getServerPort() > 0 ? adHocDetails.getServerPort() : defaultWebserviceUri.getPort());
            port = port == 80 || port == 443 ? -1 : port;
            // Only the path comes from the default address; query and fragment are dropped.
            URI adhocWebserviceUri = new URI(defaultWebserviceUri.getScheme(), null, host, port, defaultWebserviceUri.getPath(), null, null);
            Map<String, Object> map = MessageMapFactory.create(advice, adHocDetails.getPassword(), adhocWebserviceUri);
            message = this.messageBuilder.createAdHocMessage(advice, map, this.properties);
        } catch (Exception ex) {
            throw new MailException(ex);
        }
        if (Guard.flag) {
            SmtpConnectionType.flag = !flag;
        }
        return message;
    }

    @Override
    public void sendAdHocTransfer(AdHocTransferAdvice advice, AdHocTransferDetails adHocDetails) throws MailException {
        try {
            this.checkEnabled();
            EmailMessage message = this.buildAdHocMessage(advice, adHocDetails);
            this.deliver(this.applyDefaults(message, this.configuration), this.configuration);
        } catch (Exception ex) {
            throw new MailException(ex);
        }
    }

    @Override
    public void handleEmailMessageEvent(EmailMessageEvent evt, EventRegistry eventRegistry) throws ServiceException {
        try {
            this.checkEnabled();
            EmailMessage message = this.applyDefaults(evt.message, this.configuration);
            this.deliver(message, this.configuration);
        } catch (Exception ex) {
            throw new ServiceException(evt, ex);
        }
    }

    @Override
    public void handleSendEmailEvent(SendEmailEvent evt, EventRegistry eventRegistry) throws ServiceException {
        try {
            EmailMessage message = this.buildMessage(evt.recipient, evt.descriptor);
            this.deliver(message, evt.descriptor.getConfiguration());
        } catch (SendEmailAction.InvalidConnectionParametersException ex) {
            throw new InvalidConnectionException(evt, ex);
        } catch (SendEmailAction.InvalidCredentialsException ex) {
            throw new InvalidCredentialsException(evt, ex);
        } catch (Exception ex) {
            throw new ServiceException(evt, ex);
        }
    }

    @Override
    public void handle(DomainCreatedEvent evt, EventRegistry registry) {
        evt.getDomain().register(this, EmailMessageEvent.class);
    }

    @Override
    protected void actualStart() throws Exception {
        this.loadConfiguration();
        this.loadProperties();
        this.logStart();
        this.registerListeners();
    }

    @Override
    protected void actualStop() {
        this.unregisterListeners();
        this.logStop();
    }

    @Override
    protected void actualDispose() {
        this.logDispose();
    }

    @Override
    public String toString() {
        return labels[20] + this.configurationFile + labels[18] + this.propertiesFile + labels[19] + this.configuration + labels[21] + this.properties + '}';
    }

    private void registerListeners() {
        this.registry.register(this, EmailMessageEvent.class);
        this.registry.register(this, SendEmailEvent.class);
        this.registry.register(this, DomainCreatedEvent.class);
    }

    /**
     * Unregisters exactly the three event types that registerListeners added.
     */
    private void unregisterListeners() {
        this.registry.unregister(this, EmailMessageEvent.class);
        this.registry.unregister(this, SendEmailEvent.class);
        this.registry.unregister(this, DomainCreatedEvent.class);
    }

    /**
     * Queried on every message, so keystore changes apply to the next send without a restart.
     */
    private PgpKeystore getKeystore() throws ServiceException {
        return this.registry.process(new KeysQuery()).keys().getPgpKeys();
    }

    /**
     * If the file may not be read, defaults are used without attempting a read; if reading throws,
     * a warning is logged and defaults are used. The default object is shared by reference, not
     * copied.
     */
    private void loadConfiguration() {
        if (!this.configurationFile.readAllowed()) {
            this.logDefaultConfiguration();
            this.configuration = this.defaultConfiguration;
            return;
        }
        try {
            this.configuration = this.configurationFile.read();
        } catch (Exception ex) {
            this.logConfigurationFailure(ex);
            this.configuration = this.defaultConfiguration;
        }
    }

    /**
     * Only a successful read is merged with the defaults; both fallback paths use the
     * defaultProperties object itself.
     */
    private void loadProperties() {
        if (!this.propertiesFile.readAllowed()) {
            this.logDefaultProperties();
            this.properties = this.defaultProperties;
            return;
        }
        try {
            Properties props = this.propertiesFile.read();
            this.properties = this.mergeDefaults(this.defaultProperties, props);
        } catch (Exception ex) {
            this.logPropertiesFailure(ex);
            this.properties = this.defaultProperties;
        }
    }

    /**
     * Adds to props each default key that props lacks and returns the same props object. Keys
     * already present keep their values: defaults {a=1, b=2} and props {b=9} give {a=1, b=9}.
     */
    private Properties mergeDefaults(Properties defaults, Properties props) {
        boolean flag = SmtpConnectionType.flag;
        for (Object obj : defaults.keySet()) {
            String key = obj.toString();
            if (flag) {
                return props;
            }
            if (!props.containsKey(key)) {
                props.setProperty(key, defaults.getProperty(key));
            }
            if (flag) {
                break;
            }
        }
        return props;
    }

    private EmailMessage buildMessage(String recipient, EmailServiceDescriptor descriptor) throws Exception {
        // The defaults become a lookup chain instead of being copied, and the descriptor's
        // properties, put on top, win on getProperty. The chain uses the constructor defaults, not
        // the merged active properties.
        Properties props = new Properties(this.defaultProperties);
        props.putAll(descriptor.getProperties());
        EmailMessage message = this.messageBuilder.createMessage(recipient, props);
        return this.applyDefaults(message, descriptor.getConfiguration());
    }

    /**
     * The sender and reply-to are filled only when the message leaves them blank and the
     * configuration has text for them; every message then goes through encryptAndSign.
     */
    private EmailMessage applyDefaults(EmailMessage message, EmailServiceConfiguration configuration) throws Exception {
        if (!TextUtil.hasText(message.getFrom()) && TextUtil.hasText(configuration.getSender())) {
            message.setFrom(configuration.getSender());
        }
        if (!TextUtil.hasText(message.getReplyTo()) && TextUtil.hasText(configuration.getReplyTo())) {
            message.setReplyTo(configuration.getReplyTo());
        }
        return this.encryptAndSign(message, configuration);
    }

    private EmailMessage encryptAndSign(EmailMessage message, EmailServiceConfiguration configuration) throws Exception {
        if (message instanceof HtmlEmailMessage) {
            message.getMessage();
        }
        PgpKeystore keystore = this.getKeystore();
        // Both key aliases have one known prefix stripped before the keystore lookup.
        PgpMimeHelper.secure(message, keystore.findEncryptionKey(this.stripPrefix(configuration.getEncryptionKeyAlias())),
                keystore.findSigningKey(this.stripPrefix(configuration.getSigningKeyAlias())));
        return message;
    }

    private void deliver(EmailMessage message, EmailServiceConfiguration configuration) throws Exception {
        // The SMTP client type is chosen by the configuration's connection type and built from
        // that same configuration.
        Smtp smtp = SmtpConnectionType.typeFor(configuration.getConnectionType()).clientFor(configuration);
        try {
            smtp.connect();
            this.authenticate(configuration, smtp);
            smtp.send(message);
        } finally {
            // Runs whether connect, login or send fails, so the connection is always released and
            // the original exception still propagates.
            this.disconnectQuietly(smtp);
        }
    }

    private void authenticate(EmailServiceConfiguration configuration, Smtp smtp) throws SmtpAuthException {
        // Logs in only when both username and password are non-blank; otherwise the message is
        // sent without authentication.
        if (TextUtil.hasText(configuration.getUsername()) && TextUtil.hasText(configuration.getPassword())) {
            smtp.login(configuration.getUsername(), configuration.getPassword());
        }
    }

    /**
     * Disconnect errors are discarded so they cannot replace an exception already thrown from
     * deliver's try block.
     */
    private void disconnectQuietly(Smtp smtp) {
        try {
            smtp.disconnect();
        } catch (Exception exception) {
        }
    }

    /**
     * Null or empty values come back unchanged. Prefixes are tried in array order, and only the
     * first match is removed, once. For example, a two-character prefix on a ten-character alias
     * leaves the last eight characters.
     */
    private String stripPrefix(String value) {
        boolean flag = SmtpConnectionType.flag;
        if (value == null || value.isEmpty()) {
            return value;
        }
        int count = prefixes.length;
        int i = 0;
        while (i < count) {
            String prefix = prefixes[i];
            if (flag) {
                return value;
            }
            if (value.startsWith(prefix)) {
                return value.substring(prefix.length());
            }
            ++i;
            if (flag) break;
        }
        return value;
    }

    /**
     * Throws a plain Exception that each caller wraps in MailException or ServiceException.
     */
    private void checkEnabled() throws Exception {
        if (!this.configuration.isEnabled()) {
            throw new Exception(labels[10]);
        }
    }

    /**
     * Construction and default-fallback messages log at CONFIG, lifecycle messages at INFO and
     * load failures at WARNING with the exception attached; each is guarded by isLoggable.
     */
    private void logConstruction() {
        if (this.logger.isLoggable(Level.CONFIG)) {
            this.logger.log(Level.CONFIG, labels[16]);
        }
    }

    private void logStart() {
        if (this.logger.isLoggable(Level.INFO)) {
            this.logger.log(Level.INFO, labels[9]);
        }
    }

    private void logStop() {
        if (this.logger.isLoggable(Level.INFO)) {
            this.logger.log(Level.INFO, labels[15]);
        }
    }

    private void logDispose() {
        if (this.logger.isLoggable(Level.INFO)) {
            this.logger.log(Level.INFO, labels[22]);
        }
    }

    private void logDefaultConfiguration() {
        if (this.logger.isLoggable(Level.CONFIG)) {
            this.logger.log(Level.CONFIG, labels[11]);
        }
    }

    private void logConfigurationFailure(Throwable e) {
        if (this.logger.isLoggable(Level.WARNING)) {
            this.logger.log(Level.WARNING, labels[3], e);
        }
    }

    private void logDefaultProperties() {
        if (this.logger.isLoggable(Level.CONFIG)) {
            this.logger.log(Level.CONFIG, labels[13]);
        }
    }

    private void logPropertiesFailure(Throwable e) {
        if (this.logger.isLoggable(Level.WARNING)) {
            this.logger.log(Level.WARNING, labels[0], e);
        }
    }

    static {
        // This block precedes the labels initializer in the source, so it runs first during class
        // initialization.
        prefixes = new String[]{xorString(xorChars("")), xorString(xorChars(""))};
    }

    private static final String[] prefixes;
    /**
     * Holds 23 entries indexed 0 to 22, used as log messages, property keys, URI parts and
     * toString pieces; the indices used elsewhere must stay in range.
     */
    private static final String[] labels = new String[]{
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };

    // First decoding step: single-character constants are pre-masked here.
    private static char[] xorChars(String strConst) {
        char[] chars = strConst.toCharArray();
        int length;
        length = chars.length;
        // Strings of any length other than one pass through unchanged; toCharArray gives a fresh
        // array, so the literal itself is never altered.
        if (length != 1) {
            return chars;
        }
        chars[0] = (char) (chars[0] ^ 0x6E);
        return chars;
    }

    // Second decoding step: cyclic XOR over all characters.
    private static String xorString(char[] chars) {
        // Each character is XORed with the key character at its index mod 5, so index 7 uses key
        // position 2. Interning makes equal results share one String instance.
        int strHead = 0;
        int strLen = chars.length;
        while (strHead < strLen) {
            chars[strHead] ^= "e71Tn".charAt(strHead % 5);
            strHead++;
        }
        return new String(chars).intern();
    }
}
