/*
 * Maps a domain and sub-folder name to a path under the store's folder and wraps it in a DataFile
 * whose codec uses Java serialization; the open methods demand an existing regular file, while
 * create does not.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.DataFile;
import com.elrorio.util.io.SerializedCodec;

import java.io.File;
import java.io.Serializable;

/** Keeps data files in a folder, one sub-folder a domain; values are written with Java serialization. */
public class FolderDataFileStore implements DataFileStore {

    private final File folder;

    public FolderDataFileStore(File folder) {
        this.folder = folder;
    }

    /**
     * The file name goes one level below folder/domain/subDir; openSharedDataFile uses that path
     * itself as the file.
     */
    public <T> DataFile<T> openDataFile(String domainName, String subDir, String fileName) throws DataFileException {
        return existing(new File(resolveFile(domainName, subDir), fileName));
    }

    public <T> DataFile<T> openSharedDataFile(String domainName, String subDir) throws DataFileException {
        return existing(resolveFile(domainName, subDir));
    }

    public <T> DataFile<T> createDataFile(String domainName, String subDir) throws DataFileException {
        return dataFile(resolveFile(domainName, subDir));
    }

    public void removeDataFile(String domainName, String subDir) {
        // Skips resolveFile, so null names are not refused here; the outcome of the delete is
        // ignored.
        new File(new File(folder, domainName), subDir).delete();
    }

    public File resolveFile(String domainName, String subDir) throws DataFileException {
        if (domainName == null || subDir == null)
            throw new DataFileException(folder.getPath());
        return new File(new File(folder, domainName), subDir);
    }

    private static <T> DataFile<T> existing(File file) throws DataFileException {
        if (!file.isFile())
            throw new DataFileException(file.getPath());
        return dataFile(file);
    }

    @SuppressWarnings("unchecked")
    private static <T> DataFile<T> dataFile(File file) {
        // A Serializable codec is cast to one for T, so values stored through it must be
        // Serializable.
        return new DataFile<T>(file, (DataCodec<T>) new SerializedCodec<Serializable>(Serializable.class));
    }
}
