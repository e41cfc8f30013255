/*
 * Holds shared, stateless file filters; DIRECTORIES accepts only existing directories.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

/** Shared file filters. */
public final class FileFilters {

    public static final FileFilter DIRECTORIES = new FileFilter() {
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    private FileFilters() {
    }
}
