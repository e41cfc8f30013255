package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Base of the actions on the files of a directory whose whole names match a regular expression. */
public abstract class AbstractRegexAction extends AbstractTransferAction {

    protected static final PropertyDescriptor REGEX = new PropertyDescriptor("regex", new FieldType(), true, false);

    protected String regex;

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /** The plain files of the folder whose names match the regex, sorted by name. */
    protected List<File> matchingFiles(File folder) throws IOException {
        Pattern pattern = Pattern.compile(required(regex, "regex"));
        List<File> files = new ArrayList<>();
        for (File child : children(folder)) {
            if (child.isFile() && pattern.matcher(child.getName()).matches()) {
                files.add(child);
            }
        }
        return files;
    }

    /** Says how many files matched, e.g. "3 files matching .*\.txt in /in". */
    protected String describe(File folder, List<File> files) {
        return files.size() + (files.size() == 1 ? " file" : " files") + " matching " + regex + " in " + path(folder);
    }
}
