/*
 * Deletes the path that source() yields, through deleteTree, and reports it; subclasses change
 * what source() yields.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;

/** Workflow action: deletes a file. */
public class DeleteFileAction extends AbstractFileAction {

    public DeleteFileAction() {
    }

    @Override
    public String getDescription() {
        return "Deletes a file.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE);
    }

    @Override
    protected void execute() throws Exception {
        File source = source();
        deleteTree(source);
        resultMessage = "Deleted " + path(source) + ".";
    }
}
