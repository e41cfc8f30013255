/*
 * A file filter that accepts every file it is asked about.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

public class NullFileFilter implements FileFilter {

    public boolean accept(File file) {
        return true;
    }
}
