/*
 * Fills in the hooks of AbstractTransferAction. source requires an existing directory, targetName
 * derives the archive name, write streams the directory's tree into a tar archive, and verb
 * supplies the word for the result. The directory, destination, overwrite and delete-source
 * properties use descriptors defined in the base class.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/** Workflow action: puts a directory's tree into a tar archive. */
public class TarDirectoryAction extends AbstractTransferAction {

    public TarDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Puts all a directory holds into a tar archive, entries relative to the directory, by default named after it with .tar added.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected File source() throws IOException {
        return existingDirectory();
    }

    @Override
    protected String targetName(File source) {
        // A directory named logs becomes logs.tar.
        return source.getName() + ".tar";
    }

    @Override
    protected void write(File source, File target) throws IOException {
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(Files.newOutputStream(target.toPath()))) {
            // POSIX mode stores names longer than 100 characters in PAX headers. STAR mode allows
            // entries larger than the classic 8 GiB tar size field. With the library's defaults,
            // both of these cases would throw instead.
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_STAR);
            for (File file : tree(source)) {
                // Directories also get entries with no content, so empty folders are kept in the
                // archive. Only regular files have their bytes copied before the entry is closed.
                tar.putArchiveEntry(new TarArchiveEntry(file, entryName(source, file)));
                if (file.isFile()) {
                    Files.copy(file.toPath(), tar);
                }
                tar.closeArchiveEntry();
            }
            // finish writes the end-of-archive records before the stream is closed.
            tar.finish();
        }
    }

    @Override
    protected String verb() {
        return "Tarred";
    }
}
