/*
 * Reads and writes an int as four bytes, most significant first. write relies on
 * OutputStream.write keeping only the low 8 bits, so 0x01020304 becomes 01 02 03 04.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IntStreams {

    private IntStreams() {
    }

    public static int read(InputStream input) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The mask stops a negative byte from sign-extending over bits already shifted in.
            value = (value << 8) | (ByteStreams.readByte(input) & 0xff);
        }
        return value;
    }

    public static void write(int value, OutputStream output) throws IOException {
        output.write(value >>> 24);
        output.write(value >>> 16);
        output.write(value >>> 8);
        output.write(value);
    }
}
