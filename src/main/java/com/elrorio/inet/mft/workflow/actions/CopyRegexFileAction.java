/*
 * Copies each file of a directory whose name matches a regex into a destination directory, keeping
 * its name, and checks every target before writing any of them.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Workflow action: copies the files of a directory whose names match a regular expression into another directory. */
public class CopyRegexFileAction extends AbstractRegexAction {

    public CopyRegexFileAction() {
    }

    @Override
    public String getDescription() {
        return "Copies the files of a directory whose whole names match a regular expression into a destination directory.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, REGEX, DESTINATION, OVERWRITE, DELETE_SOURCE);
    }

    @Override
    protected void execute() throws Exception {
        File folder = existingDirectory();
        List<File> files = matchingFiles(folder);
        File into = new File(required(destination, "destination"));
        List<File> targets = new ArrayList<>();
        // Each target goes through checked and checkOverwrite first, so a problem with the third
        // file stops the action before the first one is written.
        for (File source : files) {
            File target = checked(source, new File(into, source.getName()));
            checkOverwrite(target);
            targets.add(target);
        }
        for (int i = 0; i < files.size(); i++) {
            // files and targets share indexes, so the i-th source goes to the i-th target.
            write(files.get(i), targets.get(i));
        }
        finish(verb() + " " + describe(folder, files) + " to " + path(into), files);
    }
}
