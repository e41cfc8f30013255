/*
 * Defines storage for data files grouped by domain name and subdirectory: opening a named file or
 * the subdirectory's shared file, creating one, removing one, or resolving its location on disk.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.io.DataFile;

import java.io.File;

public interface DataFileStore {

    public <T> DataFile<T> openDataFile(String domainName, String subDir, String fileName) throws DataFileException;

    public <T> DataFile<T> openSharedDataFile(String domainName, String subDir) throws DataFileException;

    public <T> DataFile<T> createDataFile(String domainName, String subDir) throws DataFileException;

    public void removeDataFile(String domainName, String subDir);

    public File resolveFile(String domainName, String subDir) throws DataFileException;

}
