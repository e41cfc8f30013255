/*
 * Drives the AS2 trading-partner editor. It fills an AS2PartnerModel from the server key store and
 * an existing partner, then validates the edited values. It builds a TradingPartner from them and
 * hands it to an add or update operation. The create factory builds the collaborators from one
 * parent component. initialize must then supply the editor view, services and partner before any
 * other call, because loading, validation and building read those fields. Callbacks from the
 * key-provider controller and the operations come back to the presenter and update its state.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

import com.elrorio.inet.as2.protocol.EncryptionAlgorithm;
import com.elrorio.inet.as2.protocol.SignatureAlgorithm;
import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.gui.domain.KeyProviderCallback;
import com.elrorio.inet.mft.subsystems.gui.domain.KeyProviderController;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.PartnerEditorView;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.TradingPartnerController;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.TradingPartnerView;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.operation.AddOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.PartnerAddOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.PartnerUpdateOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.UpdateOperationListener;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import com.elrorio.util.keystore.KeyPairRecord;

import java.awt.Component;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Collection;

public class AS2TradingPartnerPresenter implements TradingPartnerController, KeyProviderListener, KeyProviderCallback, UpdateOperationListener, AddOperationListener {

    /**
     * Protocol constants: entries 0 and 1 are the URL schemes validateUrl accepts, and entry 2 is
     * the protocol a partner must have for loadFormFields to copy its settings.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    private final TradingPartnerView view;
    private final AS2PartnerModel model;

    private final ErrorNotifier errorNotifier;
    private final KeyProviderController keyProviderController;

    private final PartnerUpdateOperation updateOperation;
    private final PartnerAddOperation addOperation;

    /**
     * Session fields set by initialize; clearState resets all of them to null except editorView,
     * which stays usable after a successful add.
     */
    private PartnerEditorView editorView;
    private ManagementService managementService;
    private ServerContext serverContext;
    private String partnerName;

    private Collection<TradingPartner> partners;
    /**
     * Null when adding a new partner; non-null means an existing partner is being edited, which
     * skips the duplicate-name check in validateName.
     */
    private TradingPartner partner;
    /**
     * Starts as the edited partner's provider, is replaced by onKeyProviderSelected and is passed
     * unchanged into buildPartner.
     */
    private KeyProvider keyProvider;

    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal decoded constants share one String object.
        return new String(chars).intern();
    }

    /**
     * Builds the notifier, key-provider controller and both operations from the same parent
     * component, so their dialogs share one owner.
     */
    public static AS2TradingPartnerPresenter create(Component parentView, ClipboardSupport clipboard, TradingPartnerView view, AS2PartnerModel model) {
        ErrorNotifier notifier = new ErrorNotifier(parentView);
        KeyProviderController keyProviderController = KeyProviderController.create(parentView, clipboard);
        PartnerUpdateOperation updateOperation = PartnerUpdateOperation.create(parentView);
        PartnerAddOperation addOperation = PartnerAddOperation.create(parentView);

        return new AS2TradingPartnerPresenter(view, model, notifier, keyProviderController, updateOperation, addOperation);
    }

    /**
     * Each collaborator is passed to Guard.notNull before it is stored; the session fields stay
     * unset until initialize.
     */
    public AS2TradingPartnerPresenter(TradingPartnerView view, AS2PartnerModel model, ErrorNotifier notifier, KeyProviderController keyProviderController, PartnerUpdateOperation updateOperation, PartnerAddOperation addOperation) {
        Guard.notNull(view);
        this.view = view;

        Guard.notNull(model);
        this.model = model;

        Guard.notNull(notifier);
        this.errorNotifier = notifier;

        Guard.notNull(keyProviderController);
        this.keyProviderController = keyProviderController;

        Guard.notNull(updateOperation);
        this.updateOperation = updateOperation;

        Guard.notNull(addOperation);
        this.addOperation = addOperation;
    }

    /**
     * Starts an editing session. Every argument except partner goes through Guard.notNull, and a
     * null partner means add mode.
     */
    public void initialize(PartnerEditorView editorView, ManagementService managementService, ServerContext serverContext, String partnerName, Collection<TradingPartner> partners, TradingPartner partner) {
        Guard.notNull(editorView);
        this.editorView = editorView;

        Guard.notNull(managementService);
        this.managementService = managementService;

        Guard.notNull(serverContext);
        this.serverContext = serverContext;

        Guard.notNull(partnerName);
        this.partnerName = partnerName;

        Guard.notNull(partners);
        this.partners = partners;

        this.partner = partner;
        this.keyProvider = this.partner != null ? this.partner.getKeyProvider() : null;
        // The listener is registered before loadFormFields fills the model, so changes made while
        // loading reach this presenter too.
        this.model.setListener(this);

        // Runs last because it reads serverContext and partner, which must already be assigned.
        loadFormFields();
    }

    /**
     * Discards the session; initialize must run again before any method that reads serverContext
     * or managementService.
     */
    public void cancel() {
        clearState();
    }

    public void onChooseKeyProvider() {
        keyProviderController.start(this, serverContext, keyProvider);
    }

    /**
     * Re-reads the alias from the model so the offered signature algorithms follow the newly
     * chosen key pair.
     */
    public void onKeyAliasChanged() {
        String alias = model.getSigningKeyAlias();
        updateSigningAlgorithms(alias);
    }

    /**
     * The checks in validateForm run in a fixed order, so only the first failure is reported. For
     * example, an empty name shows the empty-name error even when the URL is also invalid. Nothing
     * is sent to the add operation unless every check passes.
     */
    public void addPartner(String name, String address, String description) {
        try {
            validateForm(name);
            TradingPartner partner = buildPartner(name, address, description);

            addOperation.execute(this, managementService, partnerName, partner);
        } catch (EmptyNameException e) {
            errorNotifier.showEmptyNameError();
        } catch (DuplicateNameException e) {
            errorNotifier.showDuplicateNameError(name);
        } catch (InvalidUrlException e) {
            errorNotifier.showInvalidUrlError();
        } catch (InvalidSigningAliasException e) {
            errorNotifier.showInvalidSigningAliasError();
        } catch (InvalidEncryptionAliasException e) {
            errorNotifier.showInvalidEncryptionAliasError();
        }
    }

    /**
     * Same flow as addPartner, but because partner is non-null in an update session, validateName
     * skips the duplicate check, and the operation receives no partnerName.
     */
    public void updatePartner(String name, String address, String description) {
        try {
            validateForm(name);
            TradingPartner partner = buildPartner(name, address, description);

            updateOperation.execute(this, managementService, partner);
        } catch (EmptyNameException e) {
            errorNotifier.showEmptyNameError();
        } catch (DuplicateNameException e) {
            errorNotifier.showDuplicateNameError(name);
        } catch (InvalidUrlException e) {
            errorNotifier.showInvalidUrlError();
        } catch (InvalidSigningAliasException e) {
            errorNotifier.showInvalidSigningAliasError();
        } catch (InvalidEncryptionAliasException e) {
            errorNotifier.showInvalidEncryptionAliasError();
        }
    }

    public void onKeyProviderSelected(KeyProviderController caller, KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /**
     * Cancelling keeps the previously stored key provider.
     */
    public void onCancelled(KeyProviderController caller) {
    }

    /**
     * State is not cleared here, so the editor stays bound to the same session for further edits.
     */
    public void onUpdateSuccess(PartnerUpdateOperation operation, TradingPartner partner) {
        errorNotifier.showUpdateSuccess();
    }

    public void onUpdateFinished(PartnerUpdateOperation operation) {
    }

    /**
     * clearState runs before the editor view is told, and it leaves editorView set, so the
     * notification still works.
     */
    public void onAddSuccess(PartnerAddOperation operation, TradingPartner partner) {
        clearState();
        editorView.onPartnerAdded(this, partner);
    }

    public void onAddFinished(PartnerAddOperation operation) {
    }

    /**
     * The model is cleared first so values from an earlier session never mix with the new choice
     * lists.
     */
    private void loadFormFields() {
        model.clear();

        // Host and encryption aliases both come from the host certificates, while signing aliases
        // come from the server key pairs.
        model.setHostKeyAliases(serverContext.getKeyStore().getHostCertificates().getAliases());
        model.setReceiptTypes(TradingPartner.AS2_RECEIPT_TYPES);
        model.setEncryptionKeyAliases(serverContext.getKeyStore().getHostCertificates().getAliases());
        model.setEncryptionAlgorithms(EncryptionAlgorithm.values());
        model.setSigningKeyAliases(serverContext.getKeyStore().getServerKeyPairs().getAliases());
        model.setSignatureAlgorithms(SignatureAlgorithm.values());

        // A new partner, or one with another protocol, gets only the choice lists, and the method
        // returns before the partner's values are copied.
        if (partner == null || !STRINGS[2].equals(partner.getProtocol())) {
            return;
        }

        model.setUrl(partner.getUrl());
        model.setConnectionTimeout(partner.getConnectionTimeout());
        model.setUsername(partner.getUsername());
        model.setPassword(partner.getPassword());

        // Only a ServerKeyProvider carries a key-store alias; any other provider type leaves the
        // host alias empty.
        model.setHostKeyAlias(partner.getHostKeyProvider() instanceof ServerKeyProvider ? ((ServerKeyProvider) partner.getHostKeyProvider()).getKeyAlias() : null);
        model.setAs2Sender(partner.getAs2Sender());
        model.setAs2Recipient(partner.getAs2Recipient());
        model.setAs2ReceiptType(partner.getAs2ReceiptType());
        model.setAs2ReceiptAwaitingTimeout(partner.getAs2ReceiptAwaitingTimeout());

        if (partner.getEncryptionKeyProvider() instanceof ServerKeyProvider) {
            ServerKeyProvider provider = (ServerKeyProvider) partner.getEncryptionKeyProvider();
            model.setEncryptionKeyAlias(provider.getKeyAlias());
            // The partner stores the algorithm as an OID, and forOid maps it back to the enum
            // shown in the form.
            model.setEncryptionAlgorithm(EncryptionAlgorithm.forOid(partner.getEncryptionAlgorithm()));
        } else {
            model.setEncryptionKeyAlias(null);
        }

        if (partner.getSigningKeyProvider() instanceof ServerKeyProvider) {
            ServerKeyProvider provider = (ServerKeyProvider) partner.getSigningKeyProvider();
            model.setSigningKeyAlias(provider.getKeyAlias());
            // The signature algorithm is stored by name and mapped back with forName; with no
            // server signing key, the algorithm selection is left untouched.
            model.setSignatureAlgorithm(SignatureAlgorithm.forName(partner.getSignatureAlgorithm()));
        } else {
            model.setSigningKeyAlias(null);
        }

        view.display(model);
    }

    /**
     * editorView is deliberately left set; see onAddSuccess.
     */
    private void clearState() {
        model.clear();

        managementService = null;
        serverContext = null;
        partnerName = null;
        partners = null;
        partner = null;
        keyProvider = null;
    }

    /**
     * Order matters: name first, then URL, encryption and signing checks, and the first exception
     * thrown stops the rest.
     */
    private void validateForm(String name) throws DuplicateNameException, EmptyNameException, InvalidUrlException, InvalidEncryptionAliasException, InvalidSigningAliasException {
        validateName(name);
        validateUrl();
        validateEncryptionAlias();
        validateSigningAlias();
    }

    /**
     * Names are compared with equals, so the check is exact and case-sensitive. For example,
     * adding "Acme" when a partner named "Acme" exists fails, but "acme" passes.
     */
    private void validateName(String newName) throws EmptyNameException, DuplicateNameException {
        if (newName.isEmpty()) {
            throw new EmptyNameException(null);
        }

        if (partner != null) { // editing an existing partner, no duplicate check
            return;
        }

        for (TradingPartner partner : partners) {
            if (partner.getName().equals(newName)) {
                throw new DuplicateNameException(null);
            }
        }
    }

    /**
     * Any failure, whether a malformed or null URL or an unaccepted scheme, is turned into
     * InvalidUrlException. The scheme is compared case-insensitively, so upper-case and lower-case
     * spellings are both accepted.
     */
    private void validateUrl() throws InvalidUrlException {
        try {
            URL url = new URL(model.getUrl());
            String protocol = url.getProtocol();

            if (!STRINGS[0].equalsIgnoreCase(protocol) &&
                    !STRINGS[1].equalsIgnoreCase(protocol)) {
                // Throwing here reuses the single catch below, so the scheme check and the parse
                // errors end in the same exception.
                throw new Exception();
            }
        } catch (Exception e) {
            throw new InvalidUrlException(null);
        }
    }

    /**
     * Rejects the model's AS2 sender value when it is empty or contains a space; the callers map
     * this to the encryption-alias error.
     */
    private void validateEncryptionAlias() throws InvalidEncryptionAliasException {
        String encryptionAlias = model.getAs2Sender();

        if (encryptionAlias.isEmpty() || encryptionAlias.contains(" ")) {
            throw new InvalidEncryptionAliasException(null);
        }
    }

    /**
     * Rejects the model's AS2 recipient value when it is empty or contains a space; the callers
     * map this to the signing-alias error.
     */
    private void validateSigningAlias() throws InvalidSigningAliasException {
        String signingAlias = model.getAs2Recipient();

        if (signingAlias.isEmpty() || signingAlias.contains(" ")) {
            throw new InvalidSigningAliasException(null);
        }
    }

    /**
     * Each non-null alias becomes a new ServerKeyProvider. The matching algorithm is written only
     * when its alias is set, so a missing encryption alias gives a null provider and a null OID.
     * The key provider comes from the session field, not from the model.
     */
    private TradingPartner buildPartner(String newName, String address, String description) {
        return TradingPartner.as2Partner(
                newName,
                address,
                description,
                model.getUrl(),
                model.getConnectionTimeout(),
                model.getUsername(),
                model.getPassword(),
                keyProvider,
                model.getHostKeyAlias() != null ? new ServerKeyProvider(model.getHostKeyAlias()) : null,
                model.getAs2Sender(),
                model.getAs2Recipient(),
                model.getAs2ReceiptType(),
                model.getAs2ReceiptAwaitingTimeout(),
                model.getEncryptionKeyAlias() != null ? new ServerKeyProvider(model.getEncryptionKeyAlias()) : null,
                model.getEncryptionKeyAlias() != null ? model.getEncryptionAlgorithm().oid : null,
                model.getSigningKeyAlias() != null ? new ServerKeyProvider(model.getSigningKeyAlias()) : null,
                model.getSigningKeyAlias() != null ? model.getSignatureAlgorithm().name : null
        );
    }

    // Limits the offered signature algorithms to those matching the selected key pair
    private void updateSigningAlgorithms(String alias) {
        // With no alias selected, the algorithm list is left unchanged.
        if (alias == null) return;

        // An alias that is not among the server key pairs also leaves the list unchanged. For a
        // key pair whose private key reports "RSA", only the algorithms returned by
        // algorithmsOf("RSA") are offered.
        KeyPairRecord pair = serverContext.getKeyStore().getServerKeyPairs().get(alias);
        if (pair != null) {
            PrivateKey privateKey = pair.getPrivate();
            String algorithm = privateKey.getAlgorithm();
            SignatureAlgorithm[] signatureAlgorithms = SignatureAlgorithm.algorithmsOf(algorithm);
            model.setSignatureAlgorithms(signatureAlgorithms);
        }
    }

}
