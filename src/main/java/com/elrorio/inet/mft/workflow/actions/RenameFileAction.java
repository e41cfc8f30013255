/*
 * Renames a file within its directory. execute takes the source from the overridable source()
 * hook, which RenameDirectoryAction points at directories, checks the new name, and moves the
 * entry with Files.move.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;

/** Workflow action: gives a file a new name in the same directory. */
public class RenameFileAction extends AbstractFileAction {

    protected static final PropertyDescriptor NEW_NAME = new PropertyDescriptor("newName", new FieldType(), true, false);

    protected String newName;

    public RenameFileAction() {
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public String getDescription() {
        return "Renames a file, keeping it in the same directory.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(FILE, NEW_NAME);
    }

    @Override
    protected void execute() throws Exception {
        File source = source();
        String name = required(newName, "newName");
        // Rejects names that would leave the directory: sub/x.txt and .. fail, while x.txt passes.
        if (name.contains("/") || name.contains(File.separator) || name.equals(".") || name.equals("..")) {
            throw new IllegalArgumentException("new name " + name + " is not a plain name");
        }
        File target = new File(source.getAbsoluteFile().getParentFile(), name);
        // Checked before the move, so an existing entry fails with an error that names the target
        // path.
        if (target.exists()) {
            throw new FileAlreadyExistsException(path(target), null, "already exists");
        }
        Files.move(source.toPath(), target.toPath());
        resultMessage = "Renamed " + path(source) + " to " + name + ".";
    }
}
