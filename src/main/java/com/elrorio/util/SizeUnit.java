package com.elrorio.util;

/** A unit of data sizes. */
public enum SizeUnit {
    BYTES;

    public long toMegaBytes(long size) {
        return size / (1024L * 1024L);
    }
}
