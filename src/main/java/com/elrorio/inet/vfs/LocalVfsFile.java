/*
 * Maps one local disk file or folder, through java.io.File, onto a virtual path, and answers the
 * virtual file operations from the disk. Children are built by joining the child name onto both
 * the disk file and the virtual path, and listings turn each child into a FileEntry. Where File
 * reports failure as a false return, the failure is raised as an IOException carrying the virtual
 * path rather than the disk path.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.FileEntry;
import com.elrorio.util.Filter;
import com.elrorio.util.Observer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;

/** A file or folder of this machine's disk mounted at a virtual path. */
public class LocalVfsFile implements PhysicalVfsFile<Observer> {
    private final File file;
    /**
     * Virtual path, kept apart from the disk path; it is reported to callers and used in error
     * messages.
     */
    private final String path;

    public LocalVfsFile(File file, String path) {
        this.file = file;
        this.path = path;
    }

    /** The local file or folder. */
    public File getFile() {
        return file;
    }

    public String getPhysicalPath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return path;
    }

    public AccessPermissions getPermissions() {
        // Builds a new permissions object with both constructor flags true on every call, whatever
        // the disk itself allows.
        return new AccessPermissions(true, true);
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isHidden() {
        return file.isHidden();
    }

    public VfsFile getChild(String name) {
        // Adds a slash only when the path lacks one: "/docs" plus "a.txt" gives "/docs/a.txt", and
        // "/" gives "/a.txt". The child need not exist.
        return new LocalVfsFile(new File(file, name), path.endsWith("/") ? path + name : path + '/' + name);
    }

    public boolean isWritable() {
        return file.canWrite();
    }

    public boolean isReadable() {
        return file.canRead();
    }

    public long getSize() {
        return file.length();
    }

    public long getLastModified() {
        return file.lastModified();
    }

    public void setLastModified(long serverTime) throws IOException {
        if (!file.setLastModified(serverTime))
            throw new IOException(path);
    }

    public FileEntry[] listFiles() throws IOException {
        return listFilesMatching(null);
    }

    public FileEntry[] listFilesMatching(Filter filter) throws IOException {
        // File.list returns null when the file is not a folder or cannot be read, and that becomes
        // an IOException; an empty folder yields an empty array.
        String[] names = file.list();
        if (names == null)
            throw new IOException("not a readable folder: " + path);
        List<FileEntry> entries = new ArrayList<FileEntry>();
        for (String name : names) {
            // Each entry is built through a child object, so every name costs a look-up of that
            // file on disk; a null filter keeps every entry.
            FileEntry entry = getChild(name).getFileInfo();
            if (filter == null || filter.accepts(entry))
                entries.add(entry);
        }
        return entries.toArray(new FileEntry[entries.size()]);
    }

    public InputStream openInputStream(long offset) throws IOException {
        InputStream input = new FileInputStream(file);
        input.skip(offset);
        return input;
    }

    public OutputStream openOutputStream(long offset) throws IOException {
        // Opens for reading and writing, then cuts the file to the offset, so any bytes past it
        // are discarded before writing starts at that position.
        RandomAccessFile output = new RandomAccessFile(file, "rw");
        output.setLength(offset);
        output.seek(offset);
        return Channels.newOutputStream(output.getChannel());
    }

    public VfsFile createFolder(String name) throws IOException {
        // The child is built first so that a failed mkdir can report the new folder's virtual
        // path.
        VfsFile child = getChild(name);
        if (!new File(file, name).mkdir())
            throw new IOException(child.getPath());
        return child;
    }

    public void delete() throws IOException {
        if (!file.delete())
            throw new IOException(path);
    }

    public void setReadOnly(boolean readOnly) throws IOException {
        if (!file.setWritable(!readOnly))
            throw new IOException(path);
    }

    public void moveTo(VfsFile newParent) throws IOException {
        // Only another local file can be the target. The file keeps its name and is renamed into
        // that folder's disk directory; any other target, or a failed rename, raises IOException.
        if (!(newParent instanceof LocalVfsFile) || !file.renameTo(new File(((LocalVfsFile) newParent).file, file.getName())))
            throw new IOException(path);
    }

    public FileEntry getFileInfo() {
        return new FileEntry(getName(), path, file.length(), file.lastModified(), file.isDirectory());
    }

    public boolean isAncestorOf(VfsFile other) {
        // A slash is added before the prefix test so that "/a" is not an ancestor of "/ab/x"; a
        // path without a trailing slash is not its own ancestor.
        return other.getPath().startsWith(path.endsWith("/") ? path : path + '/');
    }

    public boolean hasChild(String name) {
        return new File(file, name).exists();
    }
}
