package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.util.FileService;

/**
 * The server folders an administrator may browse: monitored directories, virtual file system roots, users' roots, logs, key
 * stores, debug output and data stores.
 */
public interface FileRepository {

    FileService monitorDirService();

    FileService vfsDirService();

    FileService usersRootDirService();

    FileService loggingDirService();

    FileService keystoreFileService();

    FileService debugDirService();

    FileService datastoreDirService();
}
