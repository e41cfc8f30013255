/*
 * Subclass that only forwards to the JDK GZIP reader; the inherited constructor reads the GZIP
 * header, hence the IOException.
 */
package com.elrorio.inet.ssh.protocol.marshaling.algorithms.zlib;

import java.io.IOException;
import java.io.InputStream;

/** Reads a GZIP compressed stream. */
public class GZIPInputStream extends java.util.zip.GZIPInputStream {

    public GZIPInputStream(InputStream input) throws IOException {
        super(input);
    }
}
