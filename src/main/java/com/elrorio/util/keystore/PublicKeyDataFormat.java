/*
 * Converts between a PublicKey and the one-line OpenSSH text form, handing the binary part to
 * PublicKeySshReader and PublicKeyOpenSshWriter with Base64 between the blob and the text. Reading
 * buffers the whole input before parsing it. Writing builds the blob in memory first, so that its
 * type name can be copied out as the first field.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Base64;

/** Reads and writes a public key as one OpenSSH line: key type, Base64 blob, optional comment. */
public class PublicKeyDataFormat implements DataReader<PublicKey>, DataWriter<PublicKey> {

    private final String provider;

    public PublicKeyDataFormat(String provider) {
        this.provider = provider;
    }

    public PublicKey read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        // Fields are split on runs of whitespace after trimming, so a comment containing spaces
        // only adds fields. Empty input yields one empty field and is rejected below. Only the
        // second field is used, because the key type is read again from inside the blob.
        String[] fields = new String(buffer.toByteArray(), StandardCharsets.US_ASCII).trim().split("\\s+");
        if (fields.length < 2) {
            throw new IOException();
        }
        byte[] blob;
        try {
            blob = Base64.getDecoder().decode(fields[1]);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        return new PublicKeySshReader(provider).read(new ByteArrayInputStream(blob));
    }

    public void write(PublicKey key, OutputStream output) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        new PublicKeyOpenSshWriter(provider).write(key, buffer);
        byte[] blob = buffer.toByteArray();
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(blob));
        // The blob starts with a 4-byte length and the type name, for example 7 and ssh-rsa, and
        // that name becomes the text before the space. No comment field is written.
        byte[] type = new byte[data.readInt()];
        data.readFully(type);
        output.write(type);
        output.write(' ');
        output.write(Base64.getEncoder().encode(blob));
        output.write('\n');
    }
}
