/*
 * Runs the dialog where the user chooses a server key alias, a key file with a password, or no
 * key, and reports the choice to a KeyProviderCallback. start stores the callback, resets the
 * view, and fills it with the server's key aliases and the current provider's settings. It then
 * shows the view with this controller as the listener. OK validates the input and builds the
 * provider, then closes and resets the view before calling back. Cancel closes and resets the view
 * and reports the cancellation.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.FileKeyProvider;
import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Component;

public class KeyProviderController implements KeyProviderListener, KeyProviderEvents {

    private final KeyProviderView view;
    private final KeyProviderNavigator navigator;
    /**
     * Set by start and called from onOk and onCancel, so start must run first.
     */
    private KeyProviderCallback listener;

    public static KeyProviderController create(Component parent, ClipboardHandler clipboard) {
        KeyProviderView view = new KeyProviderView(parent, clipboard);
        // The navigator is built with the view's Swing dialog.
        KeyProviderNavigator navigator = new KeyProviderNavigator(view.getDialog());

        return new KeyProviderController(view, navigator);
    }

    public KeyProviderController(KeyProviderView view, KeyProviderNavigator navigator) {
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(navigator);
        this.navigator = navigator;
    }

    public void start(KeyProviderCallback callback, ServerContext context, KeyProvider keyProvider) {
        Guard.notNull(callback);
        listener = callback;
        resetView();
        populateView(context, keyProvider);
        view.show(this);
    }

    private void populateView(ServerContext context, KeyProvider keyProvider) {
        // Aliases are loaded before any selection, so selectServerKey chooses from the current
        // list.
        view.setKeyAliases(context.getConfiguration().getServerKeyPairs().getAliases());
        if (keyProvider instanceof ServerKeyProvider) {
            ServerKeyProvider serverKeyProvider = (ServerKeyProvider) keyProvider;
            view.selectServerKey(serverKeyProvider.getKeyAlias());
            if (!DomainModel.aborted) {
                return;
            }
        }
        if (keyProvider instanceof FileKeyProvider) {
            FileKeyProvider fileKeyProvider = (FileKeyProvider) keyProvider;
            view.selectFileKey(fileKeyProvider.getFile(), fileKeyProvider.getFilePassword());
            if (!DomainModel.aborted) {
                return;
            }
        }
        view.selectNoKey();
    }

    public void onBack(KeyProviderView view) {
        // Back is handed to the navigator together with this controller.
        navigator.browse(this);
    }

    public void onOk(KeyProviderView view) {
        try {
            // Validation runs before the provider is built and the view closed, so a failed check
            // leaves the view open with its entries while the navigator shows the error.
            validate();
            KeyProvider keyProvider = buildKeyProvider();
            this.view.close();
            // Reset before the callback, so the reused view starts empty the next time start runs.
            resetView();
            listener.onKeyProviderSelected(this, keyProvider);
        } catch (ValidationException ex) {
            navigator.showError(this);
        }
    }

    public void onCancel(KeyProviderView view) {
        this.view.close();
        resetView();
        listener.onCancelled(this);
    }

    public void onShow() {}

    public void onKeySelected(String alias) {
        view.setSelectedKey(alias);
    }

    public void onHide() {}

    private void resetView() {
        view.reset();
    }

    private void validate() throws ValidationException {
        // Only the file option is checked. Server-key and no-key choices always pass.
        if (!view.isFileKeySelected()) {
            return;
        }
        // An empty key file path fails validation.
        if (view.getKeyFile().isEmpty()) {
            throw new ValidationException(null);
        }
    }

    private KeyProvider buildKeyProvider() {
        if (view.isServerKeySelected()) {
            return new ServerKeyProvider(view.getServerKeyAlias());
        } else if (view.isFileKeySelected()) {
            return new FileKeyProvider(view.getKeyFile(), view.getKeyPassword());
        }
        // When neither option is selected the result is null, which the callback receives as the
        // no-key choice.
        return null;
    }
}
