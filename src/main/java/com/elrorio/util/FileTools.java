package com.elrorio.util;

import java.io.File;
import java.io.IOException;

/** Helpers for files of the local file system. */
public final class FileTools {

    private FileTools() {
    }

    /** Creates the directory and its missing parents unless it exists. */
    public static void createDirectories(File directory) throws IOException {
        FileOperations.createDirectory(directory.getPath());
    }
}
