package com.elrorio.inet.mft.management.descriptors;

import java.io.Serializable;

/** How long an idle web session lasts, and the grace period its user gets to keep it. */
public class AutoLogoutTimeout implements Serializable {
    private long value;
    private long cancelTimeout;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getCancelTimeout() {
        return cancelTimeout;
    }

    public void setCancelTimeout(long cancelTimeout) {
        this.cancelTimeout = cancelTimeout;
    }
}
