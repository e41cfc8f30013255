/*
 * Reads and writes a long as eight bytes, most significant first. Each write keeps only the low 8
 * bits of the shifted value, and reading rebuilds the value eight bits at a time.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LongStreams {

    private LongStreams() {
    }

    public static long read(InputStream input) throws IOException {
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            // The long mask stops a negative byte from sign-extending over bits already shifted
            // in.
            value = (value << 8) | (ByteStreams.readByte(input) & 0xffL);
        }
        return value;
    }

    public static void write(long value, OutputStream output) throws IOException {
        for (int shift = 56; shift >= 0; shift -= 8) {
            output.write((int) (value >>> shift));
        }
    }
}
