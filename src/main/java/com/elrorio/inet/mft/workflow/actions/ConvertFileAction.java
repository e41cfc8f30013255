/*
 * Reads a source file through a decoder of one charset and writes it through an encoder of
 * another, serving as the write and verb hooks of its transfer base. Both encoding names are
 * checked and looked up on every write. Input that cannot be decoded, or a character the target
 * charset cannot encode, removes the partial target and raises an IOException.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** Workflow action: re-encodes a text file from one character encoding to another. */
public class ConvertFileAction extends AbstractTransferAction {

    private String sourceEncoding;

    private String targetEncoding;

    public ConvertFileAction() {
    }

    public void setSourceEncoding(String sourceEncoding) {
        this.sourceEncoding = sourceEncoding;
    }

    public void setTargetEncoding(String targetEncoding) {
        this.targetEncoding = targetEncoding;
    }

    @Override
    public String getDescription() {
        return "Re-encodes a text file from its source encoding to a target encoding, e.g. ISO-8859-1 to UTF-8.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, DESTINATION,
                new PropertyDescriptor("sourceEncoding", new FieldType(), true, false),
                new PropertyDescriptor("targetEncoding", new FieldType(), true, false),
                OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected void write(File source, File target) throws IOException {
        // Both names are resolved before any stream opens, so an unknown encoding leaves the
        // target untouched.
        Charset from = charset(sourceEncoding, "sourceEncoding");
        Charset to = charset(targetEncoding, "targetEncoding");
        try (Reader in = new InputStreamReader(Files.newInputStream(source.toPath()), from.newDecoder());
             Writer out = new OutputStreamWriter(Files.newOutputStream(target.toPath()), to.newEncoder())) {
            // Copies 8192 chars at a time; read returns -1 at the end of input.
            char[] buffer = new char[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (CharacterCodingException e) {
            // By this point try-with-resources has closed both streams, so the partial target can
            // be deleted before the exception is rethrown.
            Files.deleteIfExists(target.toPath());
            throw new IOException(path(source) + " cannot be converted from " + from + " to " + to + ": " + e, e);
        }
    }

    @Override
    protected String verb() {
        return "Converted";
    }

    /**
     * The name is trimmed before lookup, so " UTF-8 " works. An illegal or unsupported name
     * becomes an IllegalArgumentException that names the property.
     */
    private Charset charset(String name, String property) {
        required(name, property);
        try {
            return Charset.forName(name.trim());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(property + " " + name + " is not a known encoding", e);
        }
    }
}
