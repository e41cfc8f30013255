/*
 * Keeps PGP public and secret key rings in two alias-keyed maps that the caller hands in. The maps
 * are stored by reference, so a change made through add, through the map getters or through the
 * caller's own references is seen by all of them. Lookups return null for an unknown alias, and
 * the key finders scan one ring for its first suitable key.
 */
package com.elrorio.pgp;

import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * Holds PGP public and secret key rings by alias.
 */
public class PgpKeystore {

    private final Map<String, PGPPublicKeyRing> publicKeys;
    private final Map<String, PGPSecretKeyRing> secretKeys;

    public PgpKeystore(Map<String, PGPPublicKeyRing> publicKeys, Map<String, PGPSecretKeyRing> secretKeys) {
        this.publicKeys = publicKeys;
        this.secretKeys = secretKeys;
    }

    /**
     * Returns a new array of the aliases held now; later map changes do not alter it.
     */
    public String[] getPublicAliases() {
        return publicKeys.keySet().toArray(new String[0]);
    }

    public String[] getSecretAliases() {
        return secretKeys.keySet().toArray(new String[0]);
    }

    public PGPPublicKeyRing findPublicKey(String alias) {
        return publicKeys.get(alias);
    }

    public PGPSecretKeyRing findSecretKey(String alias) {
        return secretKeys.get(alias);
    }

    /**
     * Replaces any secret ring already held under the same alias.
     */
    public void add(String alias, PGPSecretKeyRing ring) {
        secretKeys.put(alias, ring);
    }

    public Map<String, PGPPublicKeyRing> getPublicKeys() {
        return publicKeys;
    }

    public Map<String, PGPSecretKeyRing> getSecretKeys() {
        return secretKeys;
    }

    /**
     * Returns the first key, in the ring's iteration order, that BouncyCastle reports as usable
     * for encryption, or null when the alias is unknown or no key qualifies.
     */
    public PGPPublicKey findEncryptionKey(String alias) {
        PGPPublicKeyRing ring = publicKeys.get(alias);
        if (ring == null) {
            return null;
        }
        Iterator<PGPPublicKey> keys = ring.getPublicKeys();
        while (keys.hasNext()) {
            PGPPublicKey key = keys.next();
            if (key.isEncryptionKey()) {
                return key;
            }
        }
        return null;
    }

    /**
     * Same scan as findEncryptionKey, but over secret keys, returning the first signing-capable
     * one.
     */
    public PGPSecretKey findSigningKey(String alias) {
        PGPSecretKeyRing ring = secretKeys.get(alias);
        if (ring == null) {
            return null;
        }
        Iterator<PGPSecretKey> keys = ring.getSecretKeys();
        while (keys.hasNext()) {
            PGPSecretKey key = keys.next();
            if (key.isSigningKey()) {
                return key;
            }
        }
        return null;
    }
}
