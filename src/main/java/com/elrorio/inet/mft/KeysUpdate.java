package com.elrorio.inet.mft;

/** Replaces the server's key store. */
public class KeysUpdate {

    private final Keys keys;

    public KeysUpdate(Keys keys) {
        this.keys = keys;
    }

    public Keys getKeys() {
        return keys;
    }
}
