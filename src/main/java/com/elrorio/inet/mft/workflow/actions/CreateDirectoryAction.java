/*
 * Creates a directory with its missing parents and reports whether it was already there.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.nio.file.Files;

/** Workflow action: creates a directory and any missing parents. */
public class CreateDirectoryAction extends AbstractFileAction {

    public CreateDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Creates a directory and any missing parent directories.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY);
    }

    @Override
    protected void execute() throws Exception {
        File folder = new File(required(directory, "directory"));
        // This is read before createDirectories, which succeeds quietly on an existing directory,
        // so the message can tell the two cases apart; a non-directory file at the path makes it
        // throw instead.
        boolean existed = folder.isDirectory();
        Files.createDirectories(folder.toPath());
        resultMessage = (existed ? "Directory already existed: " : "Created directory ") + path(folder) + ".";
    }
}
