/*
 * Writes first to a sibling file named with ".new" appended, then deletes the target and renames
 * the new file into place. A failed encode therefore leaves the old file untouched.
 */
package com.elrorio.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A value kept in one file, read and written through a codec. */
public class DataFile<T> {

    private final File file;
    private final DataCodec<T> codec;

    public DataFile(File file, DataCodec<T> codec) {
        this.file = file;
        this.codec = codec;
    }

    public boolean readAllowed() {
        return file.isFile() && file.canRead();
    }

    public T read() throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            return codec.read(input);
        } finally {
            // The stream is closed even when decoding throws.
            input.close();
        }
    }

    public void write(T value) throws IOException {
        // The path is made absolute first so a bare file name still has a parent folder; missing
        // folders are created.
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException(folder.getPath());
        File temporary = new File(folder, file.getName() + ".new");
        OutputStream output = new FileOutputStream(temporary);
        try {
            codec.write(value, output);
        } finally {
            output.close();
        }
        // Throws with the target path if an existing file cannot be deleted or the rename fails;
        // the ".new" file then stays on disk.
        if (file.exists() && !file.delete() || !temporary.renameTo(file))
            throw new IOException(file.getPath());
    }
}
