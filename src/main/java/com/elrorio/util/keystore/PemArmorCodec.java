/*
 * Removes or adds text armor around a binary value. Reading collects the Base64 lines between the
 * first dashed boundary line and the next one, skips header lines, decodes the result and hands
 * the bytes to the wrapped reader. Writing Base64-encodes the wrapped writer's output into an SSH2
 * public key block. Each instance holds either a reader or a writer, depending on the constructor
 * used, and only that direction works.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads a value from the Base64 body of an armored text block (PEM or RFC 4716), and writes a value
 * as an RFC 4716 armored block.
 */
public class PemArmorCodec<T> implements DataReader<T>, DataWriter<T> {

    /**
     * Base64 characters per body line when writing; for example, a 279-character encoding becomes
     * lines of 70, 70, 70 and 69.
     */
    private static final int LINE_LENGTH = 70;

    private final DataReader<T> reader;
    private final DataWriter<T> writer;

    public PemArmorCodec(DataReader<T> reader) {
        this.reader = reader;
        this.writer = null;
    }

    public PemArmorCodec(DataWriter<T> writer) {
        this.reader = null;
        this.writer = writer;
    }

    public T read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        BufferedReader lines = new BufferedReader(new StringReader(new String(buffer.toByteArray(), StandardCharsets.US_ASCII)));
        StringBuilder body = new StringBuilder();
        boolean inside = false;
        boolean continued = false;
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            // Any line that starts with four dashes is a boundary. The first one opens the block
            // and the second stops reading, so any text after it is ignored.
            if (line.startsWith("----")) {
                if (inside) {
                    break;
                }
                inside = true;
            } else if (inside) {
                // A line with a colon is a header, and a header ending in a backslash continues
                // onto the next line, which is skipped too. Body lines never contain a colon,
                // because the Base64 alphabet has none.
                if (continued || line.indexOf(':') >= 0) {
                    continued = line.endsWith("\\");
                } else {
                    body.append(line);
                }
            }
        }
        // No boundary line at all means no armor was found, and the IOException has no message. A
        // block with a start line but no end line is still accepted.
        if (!inside) {
            throw new IOException();
        }
        byte[] data;
        try {
            // Uses the basic decoder, so any character outside the Base64 alphabet left in a body
            // line after trimming makes decoding fail.
            data = Base64.getDecoder().decode(body.toString());
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        return reader.read(new ByteArrayInputStream(data));
    }

    public void write(T value, OutputStream output) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writer.write(value, buffer);
        String encoded = Base64.getEncoder().encodeToString(buffer.toByteArray());
        // The header label is always SSH2 PUBLIC KEY, whatever value is written.
        StringBuilder text = new StringBuilder("---- BEGIN SSH2 PUBLIC KEY ----\n");
        for (int i = 0; i < encoded.length(); i += LINE_LENGTH) {
            text.append(encoded, i, Math.min(encoded.length(), i + LINE_LENGTH)).append('\n');
        }
        text.append("---- END SSH2 PUBLIC KEY ----\n");
        output.write(text.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
