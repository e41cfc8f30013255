/*
 * Reads the whole input as ASCII text, decodes it as Base64 and passes the decoded bytes to a
 * wrapped reader, which parses the actual value.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Reads a value from a file holding its Base64 encoding. */
public class KeyFileReader<T> implements DataReader<T> {

    /**
     * Parses the decoded binary form; it never sees the Base64 text.
     */
    private final DataReader<T> reader;

    public KeyFileReader(DataReader<T> reader) {
        this.reader = reader;
    }

    public T read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        String text = new String(buffer.toByteArray(), StandardCharsets.US_ASCII);
        try {
            // trim drops surrounding whitespace, and the MIME decoder ignores line breaks and
            // other characters outside the Base64 alphabet, so wrapped text decodes as one block.
            return reader.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text.trim())));
        } catch (IllegalArgumentException e) {
            // Malformed Base64 is rethrown as an IOException, the only checked exception read
            // declares.
            throw new IOException(e);
        }
    }
}
