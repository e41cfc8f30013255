package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: copies a file to a destination file or directory. */
public class CopyFileAction extends AbstractTransferAction {

    public CopyFileAction() {
    }

    @Override
    public String getDescription() {
        return "Copies a file to a destination file, or into a destination directory keeping its name.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, DESTINATION, OVERWRITE, DELETE_SOURCE);
    }
}
