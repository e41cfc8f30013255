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
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int count = input.read(bytes, offset, length - offset);
            if (count < 0) {
                throw new EOFException();
            }
            offset += count;
        }
        return bytes;
    }

    public static void write(byte[] bytes, OutputStream output) throws IOException {
        IntStreams.write(bytes.length, output);
        output.write(bytes);
    }
}
