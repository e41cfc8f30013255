/*
 * Encodes a string in the named charset as a length-prefixed byte array, where the length counts
 * bytes, not characters. An unknown charset name throws from Charset.forName.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StringStreams {

    private StringStreams() {
    }

    public static String read(String charset, InputStream input) throws IOException {
        return new String(ByteArrayStreams.read(input), Charset.forName(charset));
    }

    public static void write(String value, String charset, OutputStream output) throws IOException {
        ByteArrayStreams.write(value.getBytes(Charset.forName(charset)), output);
    }
}
