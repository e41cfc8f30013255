/*
 * Zips the matching files of one directory into a single archive called after the directory. It
 * checks each file against the target and calls checkOverwrite on the target, all before any bytes
 * are written.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.util.List;

/** Workflow action: puts the files of a directory whose names match a regular expression into one zip archive. */
public class ZipRegexFileAction extends AbstractRegexAction {

    public ZipRegexFileAction() {
    }

    @Override
    public String getDescription() {
        return "Puts the files of a directory whose whole names match a regular expression into one zip archive, by default named after the directory with .zip added.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, REGEX, OPTIONAL_DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected void execute() throws Exception {
        File folder = existingDirectory();
        List<File> files = matchingFiles(folder);
        // When nothing matches, only resultMessage is set. No archive is created, and finish, with
        // its source handling, is skipped.
        if (files.isEmpty()) {
            resultMessage = "Found " + describe(folder, files) + ", so wrote no zip archive.";
            return;
        }
        // For a folder named in, the target is resolved from the name in.zip.
        File target = resolve(folder, folder.getName() + ".zip");
        for (File source : files) {
            checked(source, target);
        }
        checkOverwrite(target);
        // Entries are named relative to the folder, so the matched files sit at the archive's top
        // level.
        ZipFileAction.zip(target, folder, files);
        finish("Zipped " + describe(folder, files) + " to " + path(target), files);
    }
}
