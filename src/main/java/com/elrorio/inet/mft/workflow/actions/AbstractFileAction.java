package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.FileField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base of the actions on the local file system: the file or directory they work on and the helpers they share. */
public abstract class AbstractFileAction extends AbstractAction {

    protected static final PropertyDescriptor FILE = new PropertyDescriptor("file", new FileField(), true, false);
    protected static final PropertyDescriptor DIRECTORY = new PropertyDescriptor("directory", new PathField(), true, false);

    protected String file;

    protected String directory;

    public void setFile(String file) {
        this.file = file;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /** The file or directory the action works on: the existing file named by the file property. */
    protected File source() throws IOException {
        return existingFile();
    }

    protected File existingFile() throws IOException {
        return existing(file, "file", false);
    }

    protected File existingDirectory() throws IOException {
        return existing(directory, "directory", true);
    }

    private File existing(String name, String property, boolean folder) throws IOException {
        File found = new File(required(name, property));
        if (!found.exists()) {
            throw new FileNotFoundException(property + " not found: " + path(found));
        }
        if (found.isDirectory() != folder) {
            throw new IOException(path(found) + (folder ? " is not a directory" : " is a directory, not a file"));
        }
        return found;
    }

    protected static String path(File file) {
        return normalized(file).toString();
    }

    protected static Path normalized(File file) {
        return file.toPath().toAbsolutePath().normalize();
    }

    /** Whether a file is a directory itself rather than a file or a link to one. */
    protected static boolean isDirectory(File file) {
        return Files.isDirectory(file.toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    /** The entries of a directory sorted by name. */
    protected static List<File> children(File folder) throws IOException {
        File[] entries = folder.listFiles();
        if (entries == null) {
            throw new IOException("cannot list directory " + path(folder));
        }
        Arrays.sort(entries);
        return Arrays.asList(entries);
    }

    /** Every file and directory below a directory, each directory before its contents. */
    protected static List<File> tree(File folder) throws IOException {
        List<File> all = new ArrayList<>();
        for (File child : children(folder)) {
            all.add(child);
            if (isDirectory(child)) {
                all.addAll(tree(child));
            }
        }
        return all;
    }

    /** Deletes a file, or a directory with all it holds; links are deleted, not followed. */
    protected static void deleteTree(File file) throws IOException {
        if (isDirectory(file)) {
            for (File child : children(file)) {
                deleteTree(child);
            }
        }
        Files.delete(file.toPath());
    }

    /** The archive entry name of a file: its path relative to base, with '/' separators and a trailing '/' for a directory. */
    protected static String entryName(File base, File file) {
        String name = normalized(base).relativize(normalized(file)).toString().replace(File.separatorChar, '/');
        return isDirectory(file) ? name + "/" : name;
    }
}
