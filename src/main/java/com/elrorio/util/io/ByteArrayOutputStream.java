/*
 * Exposes the JDK stream's internal buffer without copying it; only the first getCount bytes hold
 * written data.
 */
package com.elrorio.util.io;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

    public ByteArrayOutputStream() {
        super();
    }

    public byte[] getBuffer() {
        return buf;
    }

    public int getCount() {
        return count;
    }
}
