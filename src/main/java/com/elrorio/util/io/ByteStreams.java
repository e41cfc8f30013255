/*
 * Reads and writes single bytes; reading turns the end of the stream into EOFException instead of
 * -1.
 */
package com.elrorio.util.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteStreams {

    private ByteStreams() {
    }

    public static byte readByte(InputStream input) throws IOException {
        int value = input.read();
        if (value < 0) {
            throw new EOFException();
        }
        // read returns 0 to 255, and the cast maps values above 127 to negatives, such as 200 to
        // -56.
        return (byte) value;
    }

    public static void writeByte(byte value, OutputStream output) throws IOException {
        output.write(value);
    }
}
