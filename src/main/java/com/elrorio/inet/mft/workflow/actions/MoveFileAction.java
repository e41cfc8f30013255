package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: moves a file to a destination file or directory. */
public class MoveFileAction extends CopyFileAction {

    public MoveFileAction() {
        deleteSource = true;
    }

    @Override
    public String getDescription() {
        return "Moves a file to a destination file, or into a destination directory keeping its name.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, DESTINATION, OVERWRITE);
    }
}
