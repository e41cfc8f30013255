/*
 * Compresses a file with gzip through the inherited transfer flow: targetName proposes the output
 * name, write streams the source into a gzip stream on the target, and verb names the step in the
 * result message.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/** Workflow action: compresses a file with gzip. */
public class GzipFileAction extends AbstractTransferAction {

    public GzipFileAction() {
    }

    @Override
    public String getDescription() {
        return "Compresses a file with gzip, by default to the file's name with .gz added.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected String targetName(File source) {
        // Always appends .gz, so a.txt becomes a.txt.gz.
        return source.getName() + ".gz";
    }

    @Override
    protected void write(File source, File target) throws IOException {
        // Closing the gzip stream writes its trailer, and the file is incomplete until then.
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(target.toPath()))) {
            Files.copy(source.toPath(), out);
        }
    }

    @Override
    protected String verb() {
        return "Gzipped";
    }
}
