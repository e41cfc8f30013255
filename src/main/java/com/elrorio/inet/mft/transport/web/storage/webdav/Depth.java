package com.elrorio.inet.mft.transport.web.storage.webdav;

/** How deep a WebDAV request goes below its resource. */
public enum Depth {
    ZERO, ONE, INFINITY;

    /** The depth a Depth header names; none is infinity. */
    public static Depth depthFor(String header) {
        if (header == null || header.trim().equalsIgnoreCase("infinity"))
            return INFINITY;
        if (header.trim().equals("0"))
            return ZERO;
        if (header.trim().equals("1"))
            return ONE;
        throw new IllegalArgumentException("Depth: " + header);
    }
}
