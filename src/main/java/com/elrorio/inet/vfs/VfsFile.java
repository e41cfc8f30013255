/*
 * Contract for one observable virtual file-system entry, which may be a file or a directory. It
 * reports its name, path, permissions, size and timestamps, and it navigates to children by name.
 * It lists its entries as FileEntry arrays, with or without a Filter, and opens byte streams at a
 * given offset. It changes the tree by creating folders, deleting, moving and setting read-only.
 * Stream, listing and mutating methods declare IOException, but the plain queries do not.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.Observable;
import com.elrorio.util.Observer;
import com.elrorio.util.FileEntry;
import com.elrorio.util.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface VfsFile<V extends Observer> extends Observable<V> {

	String getName();

	String getPath();

	AccessPermissions getPermissions();

	boolean isDirectory();

	boolean isFile();

	boolean isHidden();

	VfsFile getChild(String name);

	boolean isWritable();

	boolean isReadable();

	long getSize();

	long getLastModified();

	void setLastModified(long serverTime) throws IOException;

	FileEntry[] listFiles() throws IOException;

	FileEntry[] listFilesMatching(Filter filter) throws IOException;

	InputStream openInputStream(long offset) throws IOException;

	OutputStream openOutputStream(long offset) throws IOException;

	VfsFile createFolder(String name) throws IOException;

	void delete() throws IOException;

	void setReadOnly(boolean readOnly) throws IOException;

	void moveTo(VfsFile newParent) throws IOException;

	FileEntry getFileInfo();

	boolean isAncestorOf(VfsFile file);

	boolean hasChild(String name);
}
