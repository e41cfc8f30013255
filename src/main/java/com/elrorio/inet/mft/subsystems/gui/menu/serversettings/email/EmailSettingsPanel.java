/*
 * Drives the email server settings page. It fills a set of views and dialogs from the server's
 * email service descriptor, reacts to their callbacks, and rebuilds a descriptor from their
 * current values when a test email or an apply is requested. initialize must run before anything
 * else, since it stores the parent listener, management service and server context, and loads the
 * descriptor that every load step reads. Allowed domains and the ad hoc database configuration are
 * kept as local working state, changed through dialogs, and copied into each descriptor built.
 * Host and sender failures are shown through the message dialogs and also reported to the parent
 * listener as invalid.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.ServerModel;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.SettingsPage;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.SettingsPageListener;
import com.elrorio.inet.mft.subsystems.gui.operation.SendTestEmailOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.SendTestEmailOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.UpdateEmailServiceOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.UpdateEmailServiceOperationListener;
import com.elrorio.inet.mft.subsystems.gui.variable.VariableChooser;
import com.elrorio.inet.mft.subsystems.gui.variable.VariableChooserListener;
import com.elrorio.inet.mft.subsystems.gui.variable.VariableChooserView;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Guard;
import com.elrorio.util.Lists;
import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class EmailSettingsPanel implements SettingsPage, ConnectionViewListener,
        AdHocTransferViewListener, EmailSettingsDialogsListener, DomainAddDialogListener, DbConfigListener,
        TestRecipientDialogListener, DomainEditDialogListener, PropertiesViewListener,
        VariableChooserListener, PropertyValueEditorListener, UpdateEmailServiceOperationListener,
        SendTestEmailOperationListener {
    /**
     * The collaborators below are fixed at construction and each is checked non-null there; create
     * builds the dialogs and operations on the given parent component.
     */
    private final ConnectionView generalBinder;
    private final PgpKeysView keyBinder;
    private final PropertiesView propertiesBinder;
    private final PropertyValueEditor valueEditorBinder;
    private final VariableChooser variableBinder;
    /**
     * Names offered by the variable chooser; create hands the same array to the value editor.
     */
    private final String[] variableNames;
    private final AdHocTransferView domainBinder;
    private final AdHocDatabaseDialog adHocBinder;
    private final DomainAddDialog domainAddBinder;
    private final DomainEditDialog domainEditBinder;
    private final EmailSettingsDialogs messageBinder;
    private final TestRecipientDialog recipientBinder;
    /**
     * operationBinder runs the test email send started from onRecipientSubmitted, while testBinder
     * runs the update operation started from testConnection.
     */
    private final SendTestEmailOperation operationBinder;
    private final TestEmailSentNotice statusBinder;
    private final UpdateEmailServiceOperation testBinder;

    /**
     * Set by initialize; every callback below assumes initialize has already run.
     */
    private SettingsPageListener parentListener;
    private ManagementService managementService;
    private ServerContext serverContext;
    private EmailServiceDescriptor descriptor;
    /**
     * Working copy of the allowed domains made in loadDomainFields; add, edit and remove change it
     * and then push it back to the domain view.
     */
    private List<String> allowedDomains;
    private AdHocDbConfiguration adHocConfiguration;
    /**
     * Position of the domain chosen for editing, set in onDomainSelected; it is used both to
     * replace that entry and to skip it in the duplicate check.
     */
    private int selectedIndex;

    /**
     * Choices for the connection type selector, each produced at class load by decode followed by
     * decodeChars.
     */
    private static final String[] connectionTypes = new String[] {
            decodeChars(decode("")),
            decodeChars(decode("")),
            decodeChars(decode(""))};
    /**
     * Format pattern applied to a chosen variable before the result is inserted into the
     * properties view.
     */
    private static final String EMPTY_FORMAT = decodeChars(decode(""));

    /**
     * The value editor and the variable chooser both receive variableNames, and every dialog and
     * operation is parented on the given component.
     */
    public static EmailSettingsPanel create(
            final Component parent,
            final ClipboardSupport clipboard,
            final ConnectionView generalBinder,
            final PgpKeysView keyBinder,
            final PropertiesView propertiesBinder,
            final String[] variableNames,
            final AdHocTransferView domainBinder) {
        return new EmailSettingsPanel(
                generalBinder,
                keyBinder,
                propertiesBinder,
                PropertyValueEditor.create(parent, clipboard, variableNames),
                new VariableChooser(new VariableChooserView(parent)),
                variableNames,
                domainBinder,
                AdHocDatabaseDialog.create(parent, clipboard),
                new DomainAddDialog(parent, clipboard),
                new DomainEditDialog(parent, clipboard),
                new EmailSettingsDialogs(parent),
                new TestRecipientDialog(parent, clipboard),
                SendTestEmailOperation.create(parent),
                new TestEmailSentNotice(parent),
                UpdateEmailServiceOperation.create(parent));
    }

    public EmailSettingsPanel(
            ConnectionView generalBinder,
            final PgpKeysView keyBinder,
            final PropertiesView propertiesBinder,
            final PropertyValueEditor valueEditorBinder,
            final VariableChooser variableBinder,
            final String[] variableNames,
            final AdHocTransferView domainBinder,
            final AdHocDatabaseDialog adHocBinder,
            final DomainAddDialog domainAddBinder,
            final DomainEditDialog domainEditBinder,
            final EmailSettingsDialogs messageBinder,
            final TestRecipientDialog recipientBinder,
            final SendTestEmailOperation operationBinder,
            final TestEmailSentNotice statusBinder,
            final UpdateEmailServiceOperation testBinder) {
        // Each argument is checked before it is stored, so a missing collaborator fails here
        // instead of in a later callback.
        Guard.notNull(generalBinder);
        this.generalBinder = generalBinder;

        Guard.notNull(keyBinder);
        this.keyBinder = keyBinder;

        Guard.notNull(propertiesBinder);
        this.propertiesBinder = propertiesBinder;

        Guard.notNull(valueEditorBinder);
        this.valueEditorBinder = valueEditorBinder;

        Guard.notNull(variableBinder);
        this.variableBinder = variableBinder;

        Guard.notNull(variableNames);
        this.variableNames = variableNames;

        Guard.notNull(domainBinder);
        this.domainBinder = domainBinder;

        Guard.notNull(adHocBinder);
        this.adHocBinder = adHocBinder;

        Guard.notNull(domainAddBinder);
        this.domainAddBinder = domainAddBinder;

        Guard.notNull(domainEditBinder);
        this.domainEditBinder = domainEditBinder;

        Guard.notNull(messageBinder);
        this.messageBinder = messageBinder;

        Guard.notNull(recipientBinder);
        this.recipientBinder = recipientBinder;

        Guard.notNull(operationBinder);
        this.operationBinder = operationBinder;

        Guard.notNull(statusBinder);
        this.statusBinder = statusBinder;

        Guard.notNull(testBinder);
        this.testBinder = testBinder;
    }

    public void initialize(
            final SettingsPageListener parentListener,
            final ManagementService service,
            final ServerModel fields,
            final ServerContext serverContext) {
        Guard.notNull(parentListener);
        this.parentListener = parentListener;

        Guard.notNull(service);
        this.managementService = service;

        Guard.notNull(serverContext);
        this.serverContext = serverContext;

        // The descriptor has to be loaded before loadFields, which reads it for every view;
        // pageLoaded is announced only after all views are filled.
        loadEmailService();
        loadFields();
        parentListener.pageLoaded(this);
    }

    public void save() {

        try {
            // Host is checked before sender, so a missing host hides a missing sender; both checks
            // pass while the service is disabled.
            validateHost();
            validateSender();
            parentListener.pageValidated(this);

        } catch (MissingHostException e) {
            // A failed check reports the page as invalid and never reaches pageValidated.
            messageBinder.showHostRequired(this);
            parentListener.pageInvalid(this);
        } catch (MissingSenderException e) {
            messageBinder.showSenderRequired(this);
            parentListener.pageInvalid(this);
        }
    }

    /**
     * Builds a descriptor from the current view values without validating them and runs the update
     * operation; onTestSucceeded and onTestFinished receive its outcome.
     */
    public void testConnection() {
        EmailServiceDescriptor descriptor = buildDescriptor();
        testBinder.execute(this, managementService, descriptor);
    }

    public void cancel() {
        parentListener.pageCancelled(this);
    }

    public void onDebugFileRequested(ConnectionView view) {
        messageBinder.showFileChooser(this);
    }

    public void onTestMailRequested(ConnectionView binder) {
        try {
            // These are the same checks as save, so the recipient dialog opens only when host and
            // sender are present or the service is disabled.
            validateHost();
            validateSender();

            // Resetting first clears any recipient left from an earlier test.
            recipientBinder.reset();
            recipientBinder.show(this);

        } catch (MissingHostException e) {
            messageBinder.showHostRequired(this);
            parentListener.pageInvalid(this);
        } catch (MissingSenderException e) {
            messageBinder.showSenderRequired(this);
            parentListener.pageInvalid(this);
        }
    }

    public void configureAdHoc() {
        // The result comes back through onAdHocConfigured; until then the held configuration is
        // unchanged.
        adHocBinder.edit(this, managementService, adHocConfiguration);
    }

    public void onAdHocConfigured(AdHocDatabaseDialog adHocBinder, AdHocDbConfiguration config) {
        // The new configuration reaches the server only through the next descriptor built from
        // this page.
        adHocConfiguration = config;
    }

    public void addDomain() {
        // Resetting first clears any domain left from the previous add.
        domainAddBinder.reset();
        domainAddBinder.show(this);
    }

    public void onDomainSelected(String domain, int index) {
        // The index is remembered so onDomainEdited can replace this exact entry and
        // validateDomainEdit can skip it.
        selectedIndex = index;
        domainEditBinder.setDomain(domain);
        domainEditBinder.show(this);
    }

    public void onMessageChanged(String message) {
        messageBinder.showError(this, message);
    }

    public void onTopLevelAdded(DomainAddDialog dialog) {
        try {
            // On an empty or duplicate domain the dialog stays open with a message; it closes only
            // once the domain is accepted. For example, with allowed domains [com, net], entering
            // net shows the exists message and adds nothing.
            validateDomain();

            domainAddBinder.close();
            allowedDomains.add(domainAddBinder.getDomain());
            domainBinder.setAllowedDomains(allowedDomains);
        } catch (EmptyDomainException e) {
            messageBinder.showDomainRequired(this);
        } catch (DuplicateDomainException e) {
            messageBinder.showDomainExists(this, domainAddBinder.getDomain());
        }
    }

    public void onTopLevelCancelled(DomainAddDialog dialog) {
        domainAddBinder.close();
    }

    public void onDomainEdited(DomainEditDialog binder) {
        try {
            // Replaces the entry at selectedIndex; because the duplicate check ignores that index,
            // saving an unchanged domain is accepted.
            validateDomainEdit();

            domainEditBinder.close();
            allowedDomains.set(selectedIndex, domainEditBinder.getDomain());
            domainBinder.setAllowedDomains(allowedDomains);

        } catch (EmptyDomainException e) {
            messageBinder.showDomainRequired(this);
        } catch (DuplicateDomainException e) {
            messageBinder.showDomainExists(this, domainEditBinder.getDomain());
        }
    }

    public void onDomainCancelled(DomainEditDialog binder) {
        domainEditBinder.close();
    }

    public void onValueEditRequested(PropertiesView binder, String selectedProperty) {
        valueEditorBinder.edit(this, selectedProperty);
    }

    public void onVariableRequested(PropertiesView binder) {
        variableBinder.choose(this, variableNames);
    }

    public void onValueEdited(PropertyValueEditor binder, String selectedProperty) {
        // Passes the editor's result on to the properties view as the selected value.
        propertiesBinder.setSelectedValue(selectedProperty);
    }

    public void onValueEditCancelled(PropertyValueEditor binder) {
    }

    public void onDebugFileChosen(String file) {
        // The chosen path is written into the connection view and is read back from there by
        // buildConfiguration.
        generalBinder.setDebugFile(file);
    }

    public void onVariablesOpened() {
    }

    public void onVariablesClosed() {
    }

    public void onDomainRemoved(String domain) {
        // Removes by value, so only the first equal entry goes, and then refreshes the view.
        allowedDomains.remove(domain);
        domainBinder.setAllowedDomains(allowedDomains);
    }

    public void onDomainsCleared() {
    }

    public void onVariableFormatted(VariableChooser chooser, String formattedValue) {
        // The chosen variable is wrapped with EMPTY_FORMAT through String.format before being
        // inserted into the properties view.
        String message = String.format(EMPTY_FORMAT, formattedValue);
        propertiesBinder.insertValue(message);
    }

    public void onVariableOpened(VariableChooser chooser) {
    }

    public void onTestSucceeded(UpdateEmailServiceOperation binder, EmailServiceDescriptor descriptor) {
        // Stores the applied descriptor in the server context, so the next initialize loads it,
        // and then reports the page as applied.
        serverContext.setEmailServiceDescriptor(descriptor);
        parentListener.pageApplied(this);
    }

    public void onTestFinished(UpdateEmailServiceOperation operation) {
        // Tells the parent that applying the settings failed.
        parentListener.pageApplyFailed(this);
    }

    public void onRecipientSubmitted(TestRecipientDialog dialog) {
        try {
            // On an empty recipient the dialog stays open with a message; otherwise it closes
            // before the send starts, and the recipient is still read from it afterwards.
            validateRecipient();
            recipientBinder.close();

            EmailServiceDescriptor descriptor = buildDescriptor();
            operationBinder.execute(
                    this,
                    managementService,
                    descriptor,
                    recipientBinder.getRecipient());
        } catch (MissingRecipientException e) {
            messageBinder.showRecipientRequired(this);
        }
    }

    public void onRecipientCancelled(TestRecipientDialog dialog) {
        recipientBinder.close();
    }

    public void onOperationCompleted(SendTestEmailOperation operation, EmailServiceDescriptor descriptor) {
        // Only the sent notice is shown; the returned descriptor is not stored.
        statusBinder.show();
    }

    public void onOperationClosed(SendTestEmailOperation operation) {
    }

    private void loadEmailService() {
        descriptor = serverContext.getEmailServiceDescriptor();
    }

    private void loadFields() {
        loadConnectionFields();
        loadPropertyFields();
        loadDomainFields();
    }

    private void loadConnectionFields() {
        // The panel registers itself first, so the view's callbacks reach this panel.
        generalBinder.setListener(this);

        EmailServiceConfiguration configuration = descriptor.getConfiguration();
        generalBinder.setServiceEnabled(configuration.isEnabled());
        generalBinder.setHost(configuration.getHost());
        generalBinder.setPort(configuration.getPort());
        generalBinder.setConnectionTypes(connectionTypes);
        generalBinder.setConnectionType(configuration.getConnectionType());
        generalBinder.setUsername(configuration.getUsername());
        generalBinder.setPassword(configuration.getPassword());
        generalBinder.setDebugFile(configuration.getDebugFile());
        generalBinder.setSender(configuration.getSender());
        generalBinder.setReplyTo(configuration.getReplyTo());

        // Encryption may use any public or secret key alias, while signing is limited to secret
        // aliases.
        keyBinder.setEncryptionKeyAliases(getPublicKeyAliases());
        keyBinder.setEncryptionKeyAlias(configuration.getEncryptionKeyAlias());
        keyBinder.setSigningKeyAliases(getSecretKeyAliases());
        keyBinder.setSigningKeyAlias(configuration.getSigningKeyAlias());
    }

    private void loadPropertyFields() {
        propertiesBinder.setListener(this);
        propertiesBinder.setProperties(descriptor.getProperties());
    }

    private void loadDomainFields() {
        domainBinder.setListener(this);

        EmailServiceConfiguration configuration = descriptor.getConfiguration();
        // Copied into a new list, so page edits change only this copy until a descriptor is built.
        allowedDomains = new LinkedList<String>(configuration.getAllowedTopLevelDomains());
        adHocConfiguration = configuration.getAdHocDbConfiguration();

        domainBinder.setAdHocTransferEnabled(configuration.isEnableAdHocTransfer());
        domainBinder.setPasswordProtectionEnabled(configuration.isEnablePasswordProtection());
        domainBinder.setPasswordProtectionType(configuration.getPasswordProtectionType());
        domainBinder.setLinkExpiresRange(configuration.getLinkExpiresRange());
        domainBinder.setMaxDownloadsDefault(configuration.getMaxDownloadsDefault());
        domainBinder.setPublicContactRecipientsAllowed(configuration.isPublicContactRecipientsAllowed());
        domainBinder.setTopLevelDomainRecipientsAllowed(configuration.isTopLevelDomainRecipientsAllowed());
        domainBinder.setAllowedDomains(allowedDomains);
    }

    private EmailServiceDescriptor buildDescriptor() {
        // Configuration comes from the views and the local domain and ad hoc state, and properties
        // come from the properties view.
        EmailServiceConfiguration configuration = buildConfiguration();
        Properties properties = propertiesBinder.getProperties();
        return new EmailServiceDescriptor(configuration, properties);
    }

    private EmailServiceConfiguration buildConfiguration() {
        // Argument order has to match the EmailServiceConfiguration constructor. The domain list
        // is copied again so that later edits on this page leave an already built descriptor
        // unchanged.
        return new EmailServiceConfiguration(
                generalBinder.getHost(),
                generalBinder.getPort(),
                generalBinder.getConnectionType(),
                generalBinder.getUsername(),
                generalBinder.getPassword(),
                keyBinder.getEncryptionKeyAlias(),
                keyBinder.getSigningKeyAlias(),
                generalBinder.getSender(),
                generalBinder.getReplyTo(),
                generalBinder.getDebugFile(),
                domainBinder.isAdHocTransferEnabled(),
                domainBinder.isPasswordProtectionEnabled(),
                domainBinder.getPasswordProtectionType(),
                domainBinder.getLinkExpiresRange(),
                domainBinder.getMaxDownloadsDefault(),
                domainBinder.isPublicContactRecipientsAllowed(),
                domainBinder.isTopLevelDomainRecipientsAllowed(),
                new LinkedList<String>(allowedDomains),
                adHocConfiguration,
                generalBinder.isServiceEnabled());
    }

    private String[] getPublicKeyAliases() {
        Keys keys = serverContext.getKeys();
        // Public aliases come first, followed by secret aliases; for example, public [p1] and
        // secret [s1, s2] give [p1, s1, s2], and a name present in both lists appears twice.
        List<String> aliases = Lists.newList(keys.getPgpKeys().getPublicAliases());
        aliases.addAll(Arrays.asList(keys.getPgpKeys().getSecretAliases()));
        return aliases.toArray(new String[aliases.size()]);
    }

    private String[] getSecretKeyAliases() {
        return serverContext.getKeys().getPgpKeys().getSecretAliases();
    }

    private void validateHost() throws MissingHostException {
        String host = generalBinder.getHost();

        // For example, a disabled service with an empty host passes, while an enabled service with
        // an empty host throws.
        if (generalBinder.isServiceEnabled() && host.length() == 0) {
            throw new MissingHostException(null);
        }

    }

    private void validateSender() throws MissingSenderException {
        String sender = generalBinder.getSender();

        // Mirrors the host rule: an empty sender fails only while the service is enabled.
        if (generalBinder.isServiceEnabled() && sender.length() == 0) {
            throw new MissingSenderException(null);
        }
    }

    private void validateRecipient() throws MissingRecipientException {
        // Any recipient text that is not empty passes; nothing else is checked.
        if (recipientBinder.getRecipient().length() == 0) {
            throw new MissingRecipientException(null);
        }
    }

    private void validateDomain() throws EmptyDomainException, DuplicateDomainException {
        String selectedDomain = domainAddBinder.getDomain();

        if (selectedDomain.length() == 0) {
            throw new EmptyDomainException(null);
        }

        // contains compares with equals, so a domain that differs only in letter case counts as
        // new.
        if (allowedDomains.contains(selectedDomain)) {
            throw new DuplicateDomainException(null);
        }

    }

    private void validateDomainEdit() throws EmptyDomainException, DuplicateDomainException {
        String selectedValue = domainEditBinder.getDomain();

        if (selectedValue.length() == 0) {
            throw new EmptyDomainException(null);
        }

        // Every entry except the one being edited is compared. For example, with [com, net] and
        // selectedIndex 0, entering net throws, while entering com passes.
        for (int i = 0, n = allowedDomains.size(); i < n; i++) {

            String existingValue = allowedDomains.get(i);

            if (existingValue.equals(selectedValue) && i != selectedIndex) {
                throw new DuplicateDomainException(null);
            }
        }
    }

    // First stage of restoring an obfuscated string literal.
    private static char[] decode(String value)
    {
        // Strings of length zero or of two or more characters come back unchanged; only a single
        // character is XORed with 0x5a.
        char[] chars = value.toCharArray();
        if (chars.length >= 2 || chars.length == 0)
        {
            return chars;
        }
        chars[0] ^= 0x5a;
        return chars;
    }

    // Second stage of restoring an obfuscated string literal.
    private static String decodeChars(char[] chars)
    {
        // buffer is the same array as chars, so the input is changed in place. Each character is
        // XORed with a key picked by its index modulo 5; for example, index 7 uses the key for
        // case 2.
        char[] buffer = chars;
        for (int index = 0; buffer.length > index; ++index)
        {
            char character = buffer[index];
            int key;
            switch (index % 5)
            {
                case 0:
                {
                    key = 40;
                    break;
                }
                case 1:
                {
                    key = 37;
                    break;
                }
                case 2:
                {
                    key = 58;
                    break;
                }
                case 3:
                {
                    key = 18;
                    break;
                }
                default:
                {
                    key = 90;
                    break;
                }
            }
            buffer[index] = (char)(character ^ key);
        }
        // intern returns the pooled String instance for equal text.
        return new String(buffer).intern();
    }
}
