/*
 * Reuses DeleteFileAction's deletion with an existing directory as the source, so deleteTree
 * receives that directory.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;

/** Workflow action: deletes a directory with all it holds. */
public class DeleteDirectoryAction extends DeleteFileAction {

    public DeleteDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Deletes a directory with all it holds.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY);
    }

    @Override
    protected File source() throws IOException {
        return existingDirectory();
    }
}
