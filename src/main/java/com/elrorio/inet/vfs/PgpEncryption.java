package com.elrorio.inet.vfs;

import java.io.Serializable;

/** OpenPGP encryption of the files stored under a resource, with the keys of a key provider. */
public class PgpEncryption implements Serializable {

    private final KeyProvider keyProvider;
    private final boolean enabled;

    public PgpEncryption(KeyProvider keyProvider, boolean enabled) {
        this.keyProvider = keyProvider;
        this.enabled = enabled;
    }
}
