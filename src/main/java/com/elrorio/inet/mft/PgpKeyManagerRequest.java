package com.elrorio.inet.mft;

import com.elrorio.pgp.PgpKeystore;

/** Asks the domain for its PGP key store; the handler sets the answer. */
public class PgpKeyManagerRequest {

    private PgpKeystore keyManager;

    public PgpKeystore getKeyManager() {
        return keyManager;
    }

    public void setKeyManager(PgpKeystore keyManager) {
        this.keyManager = keyManager;
    }
}
