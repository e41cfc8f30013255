/*
 * Wraps a single file into a zip archive named after it. It also holds the shared static zip
 * routine that the directory and regex actions call. Entry names come from each file's path
 * relative to a base directory.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Workflow action: puts a file into a zip archive. */
public class ZipFileAction extends AbstractTransferAction {

    public ZipFileAction() {
    }

    @Override
    public String getDescription() {
        return "Puts a file into a zip archive, by default named after the file with .zip added.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected String targetName(File source) {
        return source.getName() + ".zip";
    }

    @Override
    protected void write(File source, File target) throws IOException {
        // The base is the file's own parent, so the archive holds one entry named just by the
        // file's name; for report.txt that entry is report.txt.
        zip(target, source.getAbsoluteFile().getParentFile(), Collections.singletonList(source));
    }

    @Override
    protected String verb() {
        return "Zipped";
    }

    /** Writes the files into a zip archive, each entry named by its path relative to base. */
    static void zip(File target, File base, List<File> files) throws IOException {
        // The try-with-resources closes the ZipOutputStream, which writes the archive's central
        // directory. An exception part way leaves a partial file at target.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target.toPath()))) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(entryName(base, file));
                // Each entry takes the source file's modification time, so extraction can restore
                // it.
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                // ZipEntry treats a name ending in / as a directory; such entries get no data and
                // are only opened and closed.
                if (!entry.isDirectory()) {
                    Files.copy(file.toPath(), zip);
                }
                zip.closeEntry();
            }
        }
    }
}
