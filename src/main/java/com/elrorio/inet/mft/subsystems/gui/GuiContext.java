/*
 * Wraps a Properties object bound to one file. load replaces the values in memory with the file's
 * content, set changes values only in memory, and store writes all of them back, so changes are
 * lost unless store is called.
 */
package com.elrorio.inet.mft.subsystems.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The client's preferences, kept in a file of the user's. */
public class GuiContext {
    private final File file;
    private final Properties preferences = new Properties();

    public GuiContext(File file) {
        this.file = file;
    }

    public void load() throws IOException {
        // Cleared first, so a missing file leaves no values rather than the previous ones.
        preferences.clear();
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                preferences.load(in);
            } finally {
                in.close();
            }
        }
    }

    public void store() throws IOException {
        // Opening the stream creates or truncates the file; the finally blocks close each stream
        // even when reading or writing fails.
        OutputStream out = new FileOutputStream(file);
        try {
            preferences.store(out, null);
        } finally {
            out.close();
        }
    }

    public String get(String name, String defaultValue) {
        return preferences.getProperty(name, defaultValue);
    }

    public void set(String name, String value) {
        preferences.setProperty(name, value);
    }
}
