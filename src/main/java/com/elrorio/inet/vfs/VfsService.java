package com.elrorio.inet.vfs;

/** What the web handlers run their file operations through. */
public interface VfsService {
}
