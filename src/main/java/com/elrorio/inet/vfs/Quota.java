/*
 * Immutable, serializable quota: a byte amount and a period in milliseconds, both set once. The
 * copy constructor reproduces another quota's two values.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public class Quota implements Serializable {

    private final long bytes;
    private final long periodMillis;

    public Quota(long bytes, long periodMillis) {
        this.bytes = bytes;
        this.periodMillis = periodMillis;
    }

    public Quota(Quota rhs) {
        this(rhs.bytes, rhs.periodMillis);
    }

    public long getBytes() {
        return bytes;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }
}
