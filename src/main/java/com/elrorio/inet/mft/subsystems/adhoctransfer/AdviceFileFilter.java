/*
 * File filter used by the importer to pick advice files out of an account's pending directory.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import java.io.File;
import java.io.FileFilter;

final class AdviceFileFilter implements FileFilter {
    private static final String extension = ("").intern();

    /**
     * Rejects directories and other non-regular entries, then applies the name checks and requires
     * the name to end with the extension.
     */
    public boolean accept(File file) {
        return file.isFile() && !file.getName().contains("") && file.getName().endsWith(extension);
    }
}
