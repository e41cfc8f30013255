/*
 * Moves a directory by reusing the inherited copy with deleteSource switched on; the settings list
 * leaves out DELETE_SOURCE, so the removal cannot be turned off.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: moves a directory with all it holds. */
public class MoveDirectoryAction extends CopyDirectoryAction {

    public MoveDirectoryAction() {
        deleteSource = true;
    }

    @Override
    public String getDescription() {
        return "Moves a directory with all it holds into an existing destination directory, or to a new directory path.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, DESTINATION, OVERWRITE);
    }
}
