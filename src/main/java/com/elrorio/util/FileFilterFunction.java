/*
 * Lists the direct children of a directory that the filter accepts.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileFilterFunction extends UnaryFunction<File, List<File>> {

    private final FileFilter filter;

    public FileFilterFunction(FileFilter filter) {
        Guard.notNull(filter);
        this.filter = filter;
    }

    @Override
    public List<File> evaluate(File directory) {
        File[] files = directory.listFiles(filter);
        // A null listing, from a non-directory or a read error, becomes an empty list; otherwise
        // the result is a fixed-size view of the array.
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }
}
