/*
 * Accepts only regular files whose name ends with a fixed suffix, so directories and missing paths
 * are rejected.
 */
package com.elrorio.inet.mft.subsystems;

import java.io.File;
import java.io.FileFilter;

final class SuffixFileFilter implements FileFilter {
    private static final String suffix;

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(suffix);
    }

    static {
        // Decodes the stored string constant.
        char[] strChars0 = "".toCharArray();
        int strHead0 = 0;
        int strLen0 = strChars0.length;
        // Each character is XORed with the key character at its index mod 5; the result is built
        // once when the class is initialized.
        while (strHead0 < strLen0) {
            strChars0[strHead0] ^= "n\\jCR".charAt(strHead0 % 5);
            strHead0++;
        }
        suffix = new String(strChars0).intern();
    }
}
