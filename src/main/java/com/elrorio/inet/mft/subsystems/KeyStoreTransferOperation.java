/*
 * Fills in key store settings on an AFTP file transfer. applyTo lets the key store provider accept
 * a visitor bound to this operation, then does the same for the trust store provider, skipping
 * either one when it is null. Afterwards the keyStore field is copied onto the transfer, but only
 * when it is non-null. Any failure, including a transfer that is not an AftpFileTransfer, surfaces
 * as a FileTransferException.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.AftpFileTransfer;
import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransferOperation;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;

import java.security.KeyStore;

public class KeyStoreTransferOperation implements FileTransferOperation {

    private final KeyProvider trustStoreProvider;
    final EventRegistry context;
    private final KeyProvider keyStoreProvider;

    /**
     * Package-visible, and never assigned by this class's own code. applyTo reads it only after
     * both visitors have run.
     */
    KeyStore keyStore;

    public KeyStoreTransferOperation(EventRegistry context, KeyProvider keyStoreProvider, KeyProvider trustStoreProvider) {
        // Only the context is required; either provider may be null.
        Guard.notNull(context);
        this.context = context;
        this.keyStoreProvider = keyStoreProvider;
        this.trustStoreProvider = trustStoreProvider;
    }

    public void applyTo(FileTransfer fileTransfer) throws FileTransferException {
        try {
            AftpFileTransfer aftpFileTransfer = (AftpFileTransfer) fileTransfer;
            this.applyKeyStore();
            this.applyTrustStore();
            // A null keyStore leaves the transfer's key store settings as they were.
            if (this.keyStore != null) {
                aftpFileTransfer.setKeyStore(this.keyStore);
                aftpFileTransfer.setKeyStorePassword("");
            }
        } catch (Exception exc) {
            throw FileTransferException.wrap(exc);
        }
    }

    private void applyKeyStore() throws Exception {
        if (this.keyStoreProvider != null) {
            this.keyStoreProvider.accept(new KeyStoreVisitor(this, null));
        }
    }

    private void applyTrustStore() throws Exception {
        if (this.trustStoreProvider != null) {
            this.trustStoreProvider.accept(new TrustStoreVisitor(this, null));
        }
    }

}
