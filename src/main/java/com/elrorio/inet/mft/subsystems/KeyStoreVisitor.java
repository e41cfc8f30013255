/*
 * Copies private keys with their certificate chains into a key store, from one of two sources:
 * every key entry of a key store file, or one server key pair looked up by alias through the
 * operation's context. The target is either the store passed to the constructor or the operation's
 * own key store, which target() creates empty on first use and reuses after that, so several
 * visits add up. Each entry is written under its source alias with an empty password, replacing
 * any entry already stored under that alias.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.FileKeyProvider;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.keystore.KeyPairRecord;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;

/** Loads the key pairs a provider names (a key store file, or a server key pair by alias) into the operation's key store. */
class KeyStoreVisitor implements KeyProvider.Visitor {

    /** The password of the entries written, the one the operation hands the transfer. */
    private static final char[] ENTRY_PASSWORD = new char[0];

    private final KeyStoreTransferOperation operation;
    private final KeyStore target;

    KeyStoreVisitor(KeyStoreTransferOperation operation, KeyStore target) {
        this.operation = operation;
        this.target = target;
    }

    public void visit(KeyProvider provider) throws Exception {
        KeyStore store = target();
        if (provider instanceof FileKeyProvider) {
            FileKeyProvider file = (FileKeyProvider) provider;
            KeyStore source = load(file);
            // The file password unlocks both the file and each key in it; when there is none, the
            // file loads without a password and its keys are read with the empty one.
            char[] password = file.getFilePassword() == null ? ENTRY_PASSWORD : file.getFilePassword().toCharArray();
            for (String alias : Collections.list(source.aliases())) {
                // Certificate-only entries are skipped, since setKeyEntry needs a key.
                if (source.isKeyEntry(alias)) {
                    Key key = source.getKey(alias, password);
                    store.setKeyEntry(alias, key, ENTRY_PASSWORD, source.getCertificateChain(alias));
                }
            }
        } else {
            // aliasOf throws for a provider that is neither a file provider nor a server key
            // provider.
            String alias = aliasOf(provider);
            KeyPairRecord record = serverKeys().getServerKeyPairs().get(alias);
            // A missing alias and a pair without certificates both fail, because a private key
            // entry needs a certificate chain.
            if (record == null || record.getCertificates().length == 0) {
                throw new KeyStoreException("no server key pair with a certificate named " + alias);
            }
            store.setKeyEntry(alias, record.getPrivate(), ENTRY_PASSWORD, record.getCertificates());
        }
    }

    /** The store to fill: the given one, else the operation's key store, created when it has none. */
    KeyStore target() throws Exception {
        if (target != null) {
            return target;
        }
        if (operation.keyStore == null) {
            KeyStore created = KeyStore.getInstance("PKCS12");
            // Loading with a null stream sets up an empty store; KeyStore needs a load before any
            // entry can be set.
            created.load(null, null);
            operation.keyStore = created;
        }
        return operation.keyStore;
    }

    Keys serverKeys() throws Exception {
        return operation.context.process(new KeysQuery()).keys();
    }

    static KeyStore load(FileKeyProvider provider) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream input = new FileInputStream(provider.getFile());
        try {
            store.load(input, provider.getFilePassword() == null ? null : provider.getFilePassword().toCharArray());
        } finally {
            input.close();
        }
        return store;
    }

    static String aliasOf(KeyProvider provider) throws KeyStoreException {
        if (!(provider instanceof ServerKeyProvider)) {
            throw new KeyStoreException("unknown key provider " + provider.getClass().getName());
        }
        return ((ServerKeyProvider) provider).getKeyAlias();
    }
}
