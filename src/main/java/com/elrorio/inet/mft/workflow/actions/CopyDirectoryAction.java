/*
 * Reuses CopyFileAction's copy, changing only the source to an existing directory and listing
 * DIRECTORY in place of FILE among its properties.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;

/** Workflow action: copies a directory with all it holds. */
public class CopyDirectoryAction extends CopyFileAction {

    public CopyDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Copies a directory with all it holds into an existing destination directory, or to a new directory path.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected File source() throws IOException {
        // The source comes from existingDirectory instead of the file property.
        return existingDirectory();
    }
}
