/*
 * Describes a mount of a local disk path at a virtual path, with its permissions, writable flag
 * and encryption settings. Only the disk path can change after construction.
 */
package com.elrorio.inet.vfs;

/** A virtual path mapped onto a directory of the local file system. */
public class VirtualLocalFileDescriptor extends VirtualFileDescriptor {

    private final AccessPermissions permissions;
    private String realPath;
    private final boolean writable;
    private final PgpEncryption encryption;

    public VirtualLocalFileDescriptor(String path, AccessPermissions permissions, String realPath, boolean writable, PgpEncryption encryption) {
        super(path);
        this.permissions = permissions;
        this.realPath = realPath;
        this.writable = writable;
        this.encryption = encryption;
    }

    /**
     * Private no-argument form: null paths, a fresh default permissions object, not writable and
     * no encryption.
     */
    private VirtualLocalFileDescriptor() {
        this(null, new AccessPermissions(), null, false, null);
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public VirtualLocalFileDescriptor copy() {
        // The copy refers to the same permissions and encryption objects; only the descriptor
        // itself is new.
        return new VirtualLocalFileDescriptor(getPath(), permissions, realPath, writable, encryption);
    }
}
