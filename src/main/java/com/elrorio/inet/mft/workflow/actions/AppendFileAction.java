/*
 * Fills in the target, write and verb hooks of its transfer base to add one file's bytes to the
 * end of another.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** Workflow action: appends a file to the end of another, creating that one if missing. */
public class AppendFileAction extends AbstractTransferAction {

    public AppendFileAction() {
    }

    @Override
    public String getDescription() {
        return "Appends a file to the end of a destination file, creating the destination if it does not exist.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // OVERWRITE is not offered, because appending keeps what the target already holds.
        return withCommonDescriptors(FILE, DESTINATION, DELETE_SOURCE);
    }

    @Override
    protected File target(File source, String name) throws IOException {
        return checked(source, resolve(source, name));
    }

    @Override
    protected void write(File source, File target) throws IOException {
        // CREATE with APPEND opens an existing target at its end and makes a missing one, so a
        // 10-byte target plus a 5-byte source gives 15 bytes. The stream is closed even when the
        // copy fails, and any bytes already appended stay.
        try (OutputStream out = Files.newOutputStream(target.toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            Files.copy(source.toPath(), out);
        }
    }

    @Override
    protected String verb() {
        return "Appended";
    }
}
