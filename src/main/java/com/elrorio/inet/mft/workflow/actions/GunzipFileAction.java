/*
 * Decompresses a gzip file through the inherited transfer flow: targetName proposes the output
 * name, write streams the decompressed bytes into the target with the inherited copy options, and
 * verb supplies the word for the result message.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

/** Workflow action: decompresses a gzip file. */
public class GunzipFileAction extends AbstractTransferAction {

    public GunzipFileAction() {
    }

    @Override
    public String getDescription() {
        return "Decompresses a gzip file, by default to the file's name without .gz.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected String targetName(File source) {
        String name = source.getName();
        // Strips a trailing .gz, so data.csv.gz gives data.csv; a name without .gz, or one that is
        // exactly .gz, gives null.
        return name.endsWith(".gz") && name.length() > 3 ? name.substring(0, name.length() - 3) : null;
    }

    @Override
    protected void write(File source, File target) throws IOException {
        try (InputStream in = new GZIPInputStream(Files.newInputStream(source.toPath()))) {
            Files.copy(in, target.toPath(), options());
        }
    }

    @Override
    protected String verb() {
        return "Gunzipped";
    }
}
