/*
 * Deletes each file of a directory whose name matches a regex, one after another.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Workflow action: deletes the files of a directory whose names match a regular expression. */
public class DeleteFilesAction extends AbstractRegexAction {

    public DeleteFilesAction() {
    }

    @Override
    public String getDescription() {
        return "Deletes the files of a directory whose whole names match a regular expression.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, REGEX);
    }

    @Override
    protected void execute() throws Exception {
        File folder = existingDirectory();
        List<File> files = matchingFiles(folder);
        for (File source : files) {
            // Files.delete throws on a file that has vanished or cannot be removed, which ends the
            // loop with the earlier files already deleted.
            Files.delete(source.toPath());
        }
        resultMessage = "Deleted " + describe(folder, files) + ".";
    }
}
