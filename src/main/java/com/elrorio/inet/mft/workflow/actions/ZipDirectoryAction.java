/*
 * Archives a whole directory tree by reusing ZipFileAction's target naming and zip routine. It
 * swaps in the directory as the source and writes every file of tree(source).
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;

/** Workflow action: puts a directory's tree into a zip archive. */
public class ZipDirectoryAction extends ZipFileAction {

    public ZipDirectoryAction() {
    }

    @Override
    public String getDescription() {
        return "Puts all a directory holds into a zip archive, entries relative to the directory, by default named after it with .zip added.";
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
    protected void write(File source, File target) throws IOException {
        // The base is the directory itself, so entry names start below it and leave out the
        // directory's own name.
        zip(target, source, tree(source));
    }
}
