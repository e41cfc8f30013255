/*
 * Copies certificates into the target key store as trusted certificate entries. A file provider
 * contributes every certificate of its loaded store. Any other provider contributes the server's
 * host certificate under the provider's alias, and an alias with no host certificate fails with
 * KeyStoreException.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.FileKeyProvider;
import com.elrorio.inet.vfs.KeyProvider;
import com.elrorio.util.keystore.CertificateEntry;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Collections;

/** Loads the certificates a provider names (a key store file, or a server host certificate by alias) as trusted entries. */
class TrustStoreVisitor extends KeyStoreVisitor {

    TrustStoreVisitor(KeyStoreTransferOperation operation, KeyStore target) {
        super(operation, target);
    }

    @Override
    public void visit(KeyProvider provider) throws Exception {
        KeyStore store = target();
        if (provider instanceof FileKeyProvider) {
            KeyStore source = load((FileKeyProvider) provider);
            for (String alias : Collections.list(source.aliases())) {
                trust(store, alias, source.getCertificate(alias));
            }
        } else {
            String alias = aliasOf(provider);
            CertificateEntry entry = serverKeys().getHostCertificates().get(alias);
            if (entry == null) {
                throw new KeyStoreException("no host certificate " + alias);
            }
            trust(store, alias, entry.getCertificate());
        }
    }

    private static void trust(KeyStore store, String alias, Certificate certificate) throws KeyStoreException {
        // An alias whose source entry has no certificate is skipped, and an alias that already
        // holds a key entry in the target is never overwritten; an existing certificate entry of
        // that alias is replaced.
        if (certificate != null && !store.isKeyEntry(alias)) {
            store.setCertificateEntry(alias, certificate);
        }
    }
}
