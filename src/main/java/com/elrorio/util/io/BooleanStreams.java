/*
 * Stores a boolean as one byte, 1 or 0. Reading treats any non-zero byte as true, and the end of
 * the stream gives EOFException.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BooleanStreams {

    private BooleanStreams() {
    }

    public static boolean read(InputStream input) throws IOException {
        return ByteStreams.readByte(input) != 0;
    }

    public static void write(boolean value, OutputStream output) throws IOException {
        output.write(value ? 1 : 0);
    }
}
