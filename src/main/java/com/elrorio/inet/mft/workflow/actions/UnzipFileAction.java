/*
 * Extracts each entry of a zip archive below a destination directory, which defaults to the
 * archive's own directory. execute reads the entries twice. The first pass maps each file entry to
 * its output path and calls checkOverwrite. The second pass creates directories and copies data,
 * so a bad entry name or a refused overwrite stops the run before anything is written.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Workflow action: extracts a zip archive into a directory. */
public class UnzipFileAction extends AbstractTransferAction {

    public UnzipFileAction() {
    }

    @Override
    public String getDescription() {
        return "Extracts a zip archive into a destination directory, by default the archive's own directory.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected void execute() throws Exception {
        File source = source();
        // An empty destination falls back to the parent of the archive's absolute path.
        // getAbsoluteFile keeps a bare name such as a.zip from yielding a null parent.
        File into = TextUtil.hasText(destination) ? new File(destination) : source.getAbsoluteFile().getParentFile();
        Path root = normalized(into);
        int count = 0;
        try (ZipFile zip = new ZipFile(source)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    checkOverwrite(outputOf(root, entry).toFile());
                }
            }
            // count goes up once per entry, directories included, so an archive with one folder
            // entry and two files reports 3 entries.
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); count++) {
                ZipEntry entry = entries.nextElement();
                Path output = outputOf(root, entry);
                if (entry.isDirectory()) {
                    Files.createDirectories(output);
                } else {
                    // Parent directories are created for every file because an archive need not
                    // hold entries for its folders.
                    Files.createDirectories(output.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, output, options());
                    }
                }
            }
        }
        finish("Unzipped " + count + (count == 1 ? " entry" : " entries") + " of " + path(source) + " into " + root,
                Collections.singletonList(source));
    }

    /** Where an entry lands below root; refuses one that would land outside it. */
    private static Path outputOf(Path root, ZipEntry entry) throws IOException {
        Path output = root.resolve(entry.getName()).normalize();
        // With root /out, an entry named ../x normalizes to /x and fails startsWith. An entry
        // named a/.. normalizes to /out itself and is refused by the equals test.
        if (!output.startsWith(root) || output.equals(root)) {
            throw new IOException("zip entry " + entry.getName() + " would land outside " + root);
        }
        return output;
    }
}
