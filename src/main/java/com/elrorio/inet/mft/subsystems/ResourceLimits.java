package com.elrorio.inet.mft.subsystems;

/**
 * How many of a resource an edition allows, and how many it reserves.
 */
public class ResourceLimits {

    private final long maximum;
    private final long reserved;

    public ResourceLimits(long maximum, long reserved) {
        this.maximum = maximum;
        this.reserved = reserved;
    }

    public long getMaximum() {
        return maximum;
    }
}
