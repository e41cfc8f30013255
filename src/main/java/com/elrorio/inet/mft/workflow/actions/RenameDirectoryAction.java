/*
 * Renames a directory through the inherited rename steps; the only changes are that source()
 * resolves the setting as an existing directory instead of a file, and the settings list DIRECTORY
 * instead of FILE.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;

/** Workflow action: gives a directory a new name in the same parent directory. */
public class RenameDirectoryAction extends RenameFileAction {

    public RenameDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Renames a directory, keeping it in the same parent directory.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, NEW_NAME);
    }

    @Override
    protected File source() throws IOException {
        return existingDirectory();
    }
}
