/*
 * Creates seven folders under the given data folder when they are missing and wraps each in a
 * FileService once, in the constructor. Each accessor then hands out that same instance. Only the
 * keystores folder is built with the second FileService argument true.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.util.FileService;

import java.io.File;

/** The server's folders, each a sub-folder of its data folder, created when missing. */
public class ServerFileRepository implements FileRepository {

    private final FileService monitorDirService;
    private final FileService vfsDirService;
    private final FileService usersRootDirService;
    private final FileService loggingDirService;
    private final FileService keystoreFileService;
    private final FileService debugDirService;
    private final FileService datastoreDirService;

    public ServerFileRepository(File dataFolder) {
        monitorDirService = serviceFor(new File(dataFolder, "monitors"), false);
        vfsDirService = serviceFor(new File(dataFolder, "vfs"), false);
        usersRootDirService = serviceFor(new File(dataFolder, "users"), false);
        loggingDirService = serviceFor(new File(dataFolder, "logs"), false);
        keystoreFileService = serviceFor(new File(dataFolder, "keystores"), true);
        debugDirService = serviceFor(new File(dataFolder, "debug"), false);
        datastoreDirService = serviceFor(new File(dataFolder, "datastores"), false);
    }

    public FileService monitorDirService() {
        return monitorDirService;
    }

    public FileService vfsDirService() {
        return vfsDirService;
    }

    public FileService usersRootDirService() {
        return usersRootDirService;
    }

    public FileService loggingDirService() {
        return loggingDirService;
    }

    public FileService keystoreFileService() {
        return keystoreFileService;
    }

    public FileService debugDirService() {
        return debugDirService;
    }

    public FileService datastoreDirService() {
        return datastoreDirService;
    }

    private static FileService serviceFor(File folder, boolean filesListed) {
        // An existing folder is left as it is, and mkdirs also makes a missing data folder along
        // with the sub-folder.
        folder.mkdirs();
        return new FileService(folder, filesListed);
    }
}
