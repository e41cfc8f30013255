package com.elrorio.inet.mft;

/** Asks for the server's key store; the handler sets the answer. */
public class KeysQuery {

    private Keys keys;

    public Keys keys() {
        return keys;
    }

    public void setKeys(Keys keys) {
        this.keys = keys;
    }
}
