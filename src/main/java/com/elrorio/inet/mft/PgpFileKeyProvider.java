package com.elrorio.inet.mft;

/** PGP keys of a key file that is not chosen yet: the key provider of a folder that does not encrypt. */
public class PgpFileKeyProvider extends FileKeyProvider {

    private static final long serialVersionUID = 1L;

    public PgpFileKeyProvider() {
        super(null, null);
    }
}
