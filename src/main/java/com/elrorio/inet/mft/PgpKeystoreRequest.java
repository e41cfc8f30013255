package com.elrorio.inet.mft;

import com.elrorio.pgp.PgpKeystore;

/** Asks the domain for the server's PGP key store: a PgpKeyManagerRequest, answered by its handler. */
public class PgpKeystoreRequest extends PgpKeyManagerRequest {

    public PgpKeystore getKeystore() {
        return getKeyManager();
    }
}
