/*
 * Walks a directory tree and collects the '/'-joined relative paths of entries whose own name
 * fully matches the regular expression.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DirectoryLister extends UnaryFunction<File, List<String>> {

    private final Pattern pattern;
    private final boolean includeDirectories;

    public DirectoryLister(String pattern, boolean includeDirectories) {
        this.pattern = Pattern.compile(pattern);
        this.includeDirectories = includeDirectories;
    }

    @Override
    public List<String> evaluate(File directory) {
        List<String> paths = new ArrayList<String>();
        list(directory, "", paths);
        return paths;
    }

    /**
     * Every subdirectory is descended whether or not its name matches; a matching directory is
     * listed itself only when includeDirectories is set. For example, pattern ".*\\.class" finds
     * "a/B.class" below folder "a".
     */
    private void list(File directory, String prefix, List<String> paths) {
        File[] files = directory.listFiles();
        // listFiles gives null for a non-directory or on a read error, so such a folder adds
        // nothing.
        if (files == null)
            return;
        for (File file : files) {
            String path = prefix + file.getName();
            boolean matches = pattern.matcher(file.getName()).matches();
            if (file.isDirectory()) {
                if (includeDirectories && matches)
                    paths.add(path);
                list(file, path + '/', paths);
            } else if (matches) {
                paths.add(path);
            }
        }
    }
}
