package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.Keys;

/**
 * Published when the server's keys have changed.
 */
public class KeystoreChangedEvent {

    private final Keys keys;

    public KeystoreChangedEvent(Keys keys) {
        this.keys = keys;
    }

    public Keys getKeys() {
        return keys;
    }
}
