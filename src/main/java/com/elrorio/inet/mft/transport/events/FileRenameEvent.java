/*
 * Carries a rename's path before and after the change, both given at construction and never
 * changed.
 */
package com.elrorio.inet.mft.transport.events;

/** Published when a file is renamed. */
public class FileRenameEvent {

    private final String oldPath;
    private final String newPath;

    public FileRenameEvent(String oldPath, String newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

}
