package com.elrorio.inet.mft;

import java.io.Serializable;

/** Database settings of the ad hoc transfer advice store. */
public class AdHocDbConfiguration implements Serializable {
    private long connectionTtlMillis;

    public long getConnectionTtlMillis() {
        return connectionTtlMillis;
    }
}
