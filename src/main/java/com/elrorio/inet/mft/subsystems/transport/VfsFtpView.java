/*
 * Adapts an account's VfsFileSystem to Apache FtpServer's FileSystemView. Each name is resolved
 * against the working directory, normalized into an absolute path, and wrapped in a VfsFtpFile
 * with the resolved VfsFile, or with null when it does not resolve. The working directory is the
 * view's only state and changes only when changeWorkingDirectory reaches a directory. The files
 * answer the FTP server by delegating to their VfsFile, and they find their parent again through
 * the view's absolute and the file system. Moves work only between local files, by renaming.
 */
package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.vfs.FileSystemException;
import com.elrorio.inet.vfs.LocalVfsFile;
import com.elrorio.inet.vfs.ResourceFileSystem;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsFileSystem;
import com.elrorio.util.FileEntry;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** An FTP client's view of its account's virtual file system: paths never leave the virtual root. */
class VfsFtpView implements FileSystemView {

    private final VfsFileSystem fileSystem;
    /**
     * Always an absolute, normalized path; it starts at the root and is only ever set from a
     * directory's absolute path.
     */
    private String workingDirectory = "/";

    VfsFtpView(VfsFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public FtpFile getHomeDirectory() {
        return getFile("/");
    }

    public FtpFile getWorkingDirectory() {
        return getFile(workingDirectory);
    }

    public boolean changeWorkingDirectory(String path) {
        FtpFile directory = getFile(path);
        // A path that does not resolve carries a null file, so isDirectory is false and the change
        // is refused.
        if (!directory.isDirectory())
            return false;
        workingDirectory = directory.getAbsolutePath();
        return true;
    }

    public FtpFile getFile(String name) {
        // Relative names depend on the current working directory, so the same name can resolve
        // elsewhere after a change.
        String path = absolute(name);
        VfsFile file;
        try {
            file = fileSystem.resolveFile(path);
        } catch (FileSystemException e) {
            // A failed resolution is not an error here: the returned file reports that it does not
            // exist.
            file = null;
        }
        return new VfsFtpFile(path, file);
    }

    /** The normal absolute path of a name given from the working directory. */
    String absolute(String name) {
        // A relative name is joined to the working directory; for example, working directory /docs
        // and name a.txt give /docs/a.txt before normalizing. A name starting with / ignores the
        // working directory.
        return ResourceFileSystem.normalize(name.startsWith("/") ? name : workingDirectory + '/' + name);
    }

    public boolean isRandomAccessible() {
        return true;
    }

    public void dispose() {
    }

    /** A file or folder of the virtual file system; one that does not resolve does not exist. */
    private class VfsFtpFile implements FtpFile {

        private final String path;
        private final VfsFile file;

        VfsFtpFile(String path, VfsFile file) {
            this.path = path;
            this.file = file;
        }

        public String getAbsolutePath() {
            return path;
        }

        public String getName() {
            // The last segment of the path, for example a.txt for /docs/a.txt; the root is named
            // "/".
            return path.equals("/") ? "/" : path.substring(path.lastIndexOf('/') + 1);
        }

        public boolean isHidden() {
            return false;
        }

        public boolean isDirectory() {
            return file != null && file.isDirectory();
        }

        public boolean isFile() {
            return file != null && file.isFile();
        }

        public boolean doesExist() {
            // A resolved entry that is neither a file nor a directory counts as missing.
            return isDirectory() || isFile();
        }

        public boolean isReadable() {
            return file != null && file.isReadable();
        }

        public boolean isWritable() {
            // An unresolved path is never writable. An existing entry answers for itself, and a
            // new name is writable when its parent folder is.
            return file != null && (doesExist() ? file.isWritable() : parent() != null && parent().isWritable());
        }

        public boolean isRemovable() {
            // The root is never removable.
            return doesExist() && !path.equals("/") && isWritable();
        }

        public String getOwnerName() {
            // The owner and group are fixed names, not read from the file system.
            return "user";
        }

        public String getGroupName() {
            return "group";
        }

        public int getLinkCount() {
            // A fixed link count, 3 for directories and 1 for files, not counted from the file
            // system.
            return isDirectory() ? 3 : 1;
        }

        public long getLastModified() {
            // Unresolved paths report 0 for both time and size.
            return file == null ? 0 : file.getLastModified();
        }

        public boolean setLastModified(long time) {
            try {
                file.setLastModified(time);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public long getSize() {
            return file == null ? 0 : file.getSize();
        }

        public Object getPhysicalFile() {
            return file;
        }

        public boolean mkdir() {
            try {
                VfsFile parent = parent();
                // Creates the folder under its parent, named by this path's last segment. The root
                // has no parent, and a null result from createFolder also reports false.
                return parent != null && parent.createFolder(getName()) != null;
            } catch (IOException e) {
                return false;
            }
        }

        public boolean delete() {
            try {
                file.delete();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public boolean move(FtpFile destination) {
            Object target = destination.getPhysicalFile();
            // Only renames between two LocalVfsFile entries; any other pair is refused with false.
            if (!(file instanceof LocalVfsFile) || !(target instanceof LocalVfsFile))
                return false;
            File to = ((LocalVfsFile) target).getFile();
            // An existing destination is refused rather than overwritten, and the result is that
            // of File.renameTo.
            return !to.exists() && ((LocalVfsFile) file).getFile().renameTo(to);
        }

        public List<FtpFile> listFiles() {
            List<FtpFile> files = new ArrayList<FtpFile>();
            try {
                // Child paths avoid a doubled slash at the root: "/" with a gives /a, and /docs
                // with a gives /docs/a.
                for (FileEntry entry : file.listFiles())
                    files.add(new VfsFtpFile(path.equals("/") ? '/' + entry.getName() : path + '/' + entry.getName(), file.getChild(entry.getName())));
            } catch (IOException e) {
                // A listing failure returns null rather than a partial list.
                return null;
            }
            return files;
        }

        public OutputStream createOutputStream(long offset) throws IOException {
            return file.openOutputStream(offset);
        }

        public InputStream createInputStream(long offset) throws IOException {
            return file.openInputStream(offset);
        }

        private VfsFile parent() {
            try {
                // The parent is this path plus "/.." normalized through absolute; the root has
                // none.
                return path.equals("/") ? null : fileSystem.resolveFile(absolute(path + "/.."));
            } catch (FileSystemException e) {
                return null;
            }
        }
    }
}
