/*
 * Holds one public key for storage, as in PublicKeyMap; serializing a record also serializes the
 * key object it holds.
 */
package com.elrorio.util.keystore;

import java.io.Serializable;
import java.security.PublicKey;

/** A stored public key. */
public class PublicKeyRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PublicKey key;

    public PublicKeyRecord(PublicKey key) {
        this.key = key;
    }

    public PublicKey getKey() {
        return key;
    }
}
