/*
 * Frames a byte array as a four-byte big-endian length followed by the bytes. Reading rejects a
 * negative length and collects the bytes in chunks, throwing EOFException if the stream ends
 * early.
 */
package com.elrorio.util.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArrayStreams {

    private ByteArrayStreams() {
    }

    public static byte[] read(InputStream input) throws IOException {
        int length = IntStreams.read(input);
        if (length < 0) {
            throw new IOException("Negative array length: " + length);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (bytes.size() < length) {
            // Asks only for the bytes still missing, so data after this array stays in the stream;
            // length 10000 reads at most 8192, then 1808.
            int count = input.read(buffer, 0, Math.min(buffer.length, length - bytes.size()));
            if (count < 0) {
                throw new EOFException();
            }
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    public static void write(byte[] bytes, OutputStream output) throws IOException {
        IntStreams.write(bytes.length, output);
        output.write(bytes);
    }
}
