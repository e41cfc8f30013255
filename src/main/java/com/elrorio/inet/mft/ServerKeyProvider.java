package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.KeyProvider;

/** Keys of a key pair of the server's key store, named by its alias. */
public class ServerKeyProvider implements KeyProvider {

    private static final long serialVersionUID = 1L;

    private String keyAlias;

    private ServerKeyProvider() {
    }

    public ServerKeyProvider(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void accept(Visitor visitor) throws Exception {
        visitor.visit(this);
    }
}
