package com.elrorio.inet.mft.management.common;

import java.io.Serializable;

/** Range and default of the expiry, in days, offered for ad hoc transfer links. */
public class LinkExpiresRange implements Serializable {
    private final int minimum;
    private final int maximum;
    private final int defaultValue;

    public LinkExpiresRange(int minimum, int maximum, int defaultValue) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.defaultValue = defaultValue;
    }
}
