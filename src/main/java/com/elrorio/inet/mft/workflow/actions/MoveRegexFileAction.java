package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: moves the files of a directory whose names match a regular expression into another directory. */
public class MoveRegexFileAction extends CopyRegexFileAction {

    public MoveRegexFileAction() {
        deleteSource = true;
    }

    @Override
    public String getDescription() {
        return "Moves the files of a directory whose whole names match a regular expression into a destination directory.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(DIRECTORY, REGEX, DESTINATION, OVERWRITE);
    }
}
